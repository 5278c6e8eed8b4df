package com.sysazo.local.sharecycle.domain.data.spot;

import c.c.b.g;
import c.c.b.i;
import c.g_2;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

public abstract class AutocompleteItem {
    public static final Companion Companion = new Companion();
    private final String code;
    private final String name;
    private final String type;

    public static final class Airport extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Airport(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            i.b(typeStr, "typeStr");
            i.b(codeStr, "codeStr");
            i.b(nameStr, "nameStr");
            i.b(addressCode, "addressCode");
            i.b(addressName, "addressName");
            i.b(coord, "coord");
            super(typeStr, codeStr, nameStr, null);
            this.typeStr = typeStr;
            this.codeStr = codeStr;
            this.nameStr = nameStr;
            this.addressCode = addressCode;
            this.addressName = addressName;
            this.distance = distance;
            this.coord = coord;
        }

        public final String getTypeStr() {
            return this.typeStr;
        }

        public final String getCodeStr() {
            return this.codeStr;
        }

        public final String getNameStr() {
            return this.nameStr;
        }

        public final String getAddressCode() {
            return this.addressCode;
        }

        public final String getAddressName() {
            return this.addressName;
        }

        public final int getDistance() {
            return this.distance;
        }

        public final Coordinate getCoord() {
            return this.coord;
        }

        public String toString() {
            return "Airport(typeStr=" + this.typeStr + ", codeStr=" + this.codeStr + ", nameStr=" + this.nameStr + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ")";
        }

        public int hashCode() {
            String str = this.typeStr;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.codeStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.nameStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressCode;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressName;
            hashCode = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + this.distance) * 31;
            Coordinate coordinate = this.coord;
            return hashCode + (coordinate != null ? coordinate.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Airport) {
                    Airport airport = (Airport) obj;
                    if (i.a(this.typeStr, airport.typeStr) && i.a(this.codeStr, airport.codeStr) && i.a(this.nameStr, airport.nameStr) && i.a(this.addressCode, airport.addressCode) && i.a(this.addressName, airport.addressName)) {
                        if (this.distance == airport.distance && i.a(this.coord, airport.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g gVar) {
            this();
        }

        public final AutocompleteItem fromJson(AutocompleteCandidate candidate) throws Throwable {
            AutocompleteItem item;
            i.b(candidate, "candidate");
            String type = candidate.getType();
            String type2 = candidate.getType();
            String code = candidate.getCode();
            String name = candidate.getName();
            String addressCode = candidate.getAddressCode();
            if (addressCode == null) {
                throw new com.c.a.i();
            }
            String addressName = candidate.getAddressName();
            if (addressName == null) {
                throw new com.c.a.i();
            }
            Integer distance = candidate.getDistance();
            if (distance == null) {
                throw new com.c.a.i();
            }
            int intValue = distance.intValue();
            Coordinate coord = candidate.getCoord();
            if (coord == null) {
                throw new com.c.a.i();
            }
            Coordinate coordinate = coord;
            switch (type.hashCode()) {
                case -1897135820:
                    if (type.equals("station")) {
                        item = new Station(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.c.a.i();
                case -1147692044:
                    if (type.equals("address")) {
                        item = new Address(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.c.a.i();
                case -991666997:
                    if (type.equals("airport")) {
                        item = new Airport(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.c.a.i();
                case 3537154:
                    if (type.equals("spot")) {
                        item = new Spot(type2, code, name, addressCode, addressName, intValue, coordinate, candidate.getCategoryCode(), candidate.getCategoryName());
                        break;
                    }
                    throw new com.c.a.i();
                default:
                    throw new com.c.a.i();
            }
            return item;
        }
    }

    public static final class Spot extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final String categoryCode;
        private final String categoryName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Spot(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord, String categoryCode, String categoryName) {
            i.b(typeStr, "typeStr");
            i.b(codeStr, "codeStr");
            i.b(nameStr, "nameStr");
            i.b(addressCode, "addressCode");
            i.b(addressName, "addressName");
            i.b(coord, "coord");
            super(typeStr, codeStr, nameStr, null);
            this.typeStr = typeStr;
            this.codeStr = codeStr;
            this.nameStr = nameStr;
            this.addressCode = addressCode;
            this.addressName = addressName;
            this.distance = distance;
            this.coord = coord;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
        }

        public final String getTypeStr() {
            return this.typeStr;
        }

        public final String getCodeStr() {
            return this.codeStr;
        }

        public final String getNameStr() {
            return this.nameStr;
        }

        public final String getAddressCode() {
            return this.addressCode;
        }

        public final String getAddressName() {
            return this.addressName;
        }

        public final int getDistance() {
            return this.distance;
        }

        public final Coordinate getCoord() {
            return this.coord;
        }

        public final String getCategoryCode() {
            return this.categoryCode;
        }

        public final String getCategoryName() {
            return this.categoryName;
        }

        public String toString() {
            return "Spot(typeStr=" + this.typeStr + ", codeStr=" + this.codeStr + ", nameStr=" + this.nameStr + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ", categoryCode=" + this.categoryCode + ", categoryName=" + this.categoryName + ")";
        }

        public int hashCode() {
            String str = this.typeStr;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.codeStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.nameStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressCode;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressName;
            hashCode = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + this.distance) * 31;
            Coordinate coordinate = this.coord;
            hashCode = (hashCode + (coordinate != null ? coordinate.hashCode() : 0)) * 31;
            str = this.categoryCode;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.categoryName;
            return hashCode + (str != null ? str.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Spot) {
                    Spot spot = (Spot) obj;
                    if (i.a(this.typeStr, spot.typeStr) && i.a(this.codeStr, spot.codeStr) && i.a(this.nameStr, spot.nameStr) && i.a(this.addressCode, spot.addressCode) && i.a(this.addressName, spot.addressName)) {
                        if ((this.distance == spot.distance) && i.a(this.coord, spot.coord) && i.a(this.categoryCode, spot.categoryCode) && i.a(this.categoryName, spot.categoryName)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    public static final class Station extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Station(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            i.b(typeStr, "typeStr");
            i.b(codeStr, "codeStr");
            i.b(nameStr, "nameStr");
            i.b(addressCode, "addressCode");
            i.b(addressName, "addressName");
            i.b(coord, "coord");
            super(typeStr, codeStr, nameStr, null);
            this.typeStr = typeStr;
            this.codeStr = codeStr;
            this.nameStr = nameStr;
            this.addressCode = addressCode;
            this.addressName = addressName;
            this.distance = distance;
            this.coord = coord;
        }

        public final String getTypeStr() {
            return this.typeStr;
        }

        public final String getCodeStr() {
            return this.codeStr;
        }

        public final String getNameStr() {
            return this.nameStr;
        }

        public final String getAddressCode() {
            return this.addressCode;
        }

        public final String getAddressName() {
            return this.addressName;
        }

        public final int getDistance() {
            return this.distance;
        }

        public final Coordinate getCoord() {
            return this.coord;
        }

        public String toString() {
            return "Station(typeStr=" + this.typeStr + ", codeStr=" + this.codeStr + ", nameStr=" + this.nameStr + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ")";
        }

        public int hashCode() {
            String str = this.typeStr;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.codeStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.nameStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressCode;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressName;
            hashCode = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + this.distance) * 31;
            Coordinate coordinate = this.coord;
            return hashCode + (coordinate != null ? coordinate.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Station) {
                    Station station = (Station) obj;
                    if (i.a(this.typeStr, station.typeStr) && i.a(this.codeStr, station.codeStr) && i.a(this.nameStr, station.nameStr) && i.a(this.addressCode, station.addressCode) && i.a(this.addressName, station.addressName)) {
                        if (this.distance == station.distance && i.a(this.coord, station.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    public static final class Address extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Address(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            i.b(typeStr, "typeStr");
            i.b(codeStr, "codeStr");
            i.b(nameStr, "nameStr");
            i.b(addressCode, "addressCode");
            i.b(addressName, "addressName");
            i.b(coord, "coord");
            super(typeStr, codeStr, nameStr, null);
            this.typeStr = typeStr;
            this.codeStr = codeStr;
            this.nameStr = nameStr;
            this.addressCode = addressCode;
            this.addressName = addressName;
            this.distance = distance;
            this.coord = coord;
        }

        public final String getTypeStr() {
            return this.typeStr;
        }

        public final String getCodeStr() {
            return this.codeStr;
        }

        public final String getNameStr() {
            return this.nameStr;
        }

        public final String getAddressCode() {
            return this.addressCode;
        }

        public final String getAddressName() {
            return this.addressName;
        }

        public final int getDistance() {
            return this.distance;
        }

        public final Coordinate getCoord() {
            return this.coord;
        }

        public String toString() {
            return "Address(typeStr=" + this.typeStr + ", codeStr=" + this.codeStr + ", nameStr=" + this.nameStr + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ")";
        }

        public int hashCode() {
            String str = this.typeStr;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.codeStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.nameStr;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressCode;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.addressName;
            hashCode = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + this.distance) * 31;
            Coordinate coordinate = this.coord;
            return hashCode + (coordinate != null ? coordinate.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Address) {
                    Address address = (Address) obj;
                    if (i.a(this.typeStr, address.typeStr) && i.a(this.codeStr, address.codeStr) && i.a(this.nameStr, address.nameStr) && i.a(this.addressCode, address.addressCode) && i.a(this.addressName, address.addressName)) {
                        if (this.distance == address.distance && i.a(this.coord, address.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    private AutocompleteItem(String type, String code, String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    public AutocompleteItem(String type, String code, String name, g marker) {
        this(type, code, name);
    }

    public final String getName() {
        return this.name;
    }

    public final AutocompleteCandidate toJson() {
        AutocompleteItem autocompleteItem = this;
        AutocompleteCandidate autocompleteCandidate;
        if (autocompleteItem instanceof Spot) {
            Spot spot = (Spot) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, spot.getAddressCode(), spot.getAddressName(), Integer.valueOf(spot.getDistance()), spot.getCoord(), spot.getCategoryCode(), spot.getCategoryName());
        } else if (autocompleteItem instanceof Station) {
            Station station = (Station) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, station.getAddressCode(), station.getAddressName(), Integer.valueOf(station.getDistance()), station.getCoord(), null, null, 384, null);
        } else if (autocompleteItem instanceof Airport) {
            Airport airport = (Airport) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, airport.getAddressCode(), airport.getAddressName(), Integer.valueOf(airport.getDistance()), airport.getCoord(), null, null, 384, null);
        } else if (autocompleteItem instanceof Address) {
            Address address = (Address) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, address.getAddressCode(), address.getAddressName(), Integer.valueOf(address.getDistance()), address.getCoord(), null, null, 384, null);
        } else {
            throw new g_2();
        }
        return autocompleteCandidate;
    }

    public final SpotSummary toSpot() {
        AutocompleteItem autocompleteItem = this;
        SpotSummary spotSummary;
        if (autocompleteItem instanceof Spot) {
            Spot spot = (Spot) autocompleteItem;
            spotSummary = new SpotSummary(this.code, "", this.name, "", spot.getAddressName(), spot.getCoord(), new Category("", "住所", "じゅうしょ"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Station) {
            Station station = (Station) autocompleteItem;
            spotSummary = new SpotSummary("", this.code, this.name, "", station.getAddressName(), station.getCoord(), new Category("", "駅", "えき"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Airport) {
            Airport airport = (Airport) autocompleteItem;
            spotSummary = new SpotSummary("", this.code, this.name, "", airport.getAddressName(), airport.getCoord(), new Category("", "空港", "くうこう"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Address) {
            Address address = (Address) autocompleteItem;
            spotSummary = new SpotSummary("", "", this.name, "", address.getAddressName(), address.getCoord(), new Category("", "住所", "じゅうしょ"), null, null, null, null, null, null, null, null, 32640, null);
        } else {
            throw new g_2();
        }
        return spotSummary;
    }
}
