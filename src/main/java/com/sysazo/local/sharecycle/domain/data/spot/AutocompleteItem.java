/*
 * Models one autocomplete search result as one of four final variants (Spot, Station, Airport and
 * Address). The base class holds the type, code and name. Each variant also keeps its own address
 * code, address name, distance and coordinate, and Spot adds an optional category code and name.
 * Companion.fromJson turns an AutocompleteCandidate into the variant picked by its type string,
 * and rejects missing fields or an unknown type with Moshi's JsonDataException. toJson maps an
 * item back into a candidate. toSpot turns it into a SpotSummary tagged with a fixed Category per
 * variant.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

/**
 * The base constructor is private, so the nested variants are built through the public constructor
 * that takes a DefaultConstructorMarker, which they pass as null.
 */
public abstract class AutocompleteItem {
    /**
     * Shared single instance through which fromJson is called, as
     * AutocompleteItem.Companion.fromJson(candidate).
     */
    public static final Companion Companion = new Companion();
    /**
     * Base copies of the type, code and name that every variant passes up. toJson and toSpot read
     * these fields rather than the variant's own copies.
     */
    private final String code;
    private final String name;
    private final String type;

    /**
     * Variant built by fromJson when the candidate type is "airport". It is value-like: equality
     * and hashing cover all seven of its fields.
     */
    public static final class Airport extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        /**
         * Holds the same string the constructor passes to the base class as code, so the two
         * copies always match.
         */
        private final String codeStr;
        /**
         * Distance as unboxed from the candidate. It is taken as given, with no range check.
         */
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        /**
         * Rejects null for every reference argument through Intrinsics.checkParameterIsNotNull
         * before storing it. The int distance needs no check.
         */
        public Airport(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            // The base fields are set before the null checks below run, but a failed check still
            // aborts construction, so no half-built item escapes.
            super(typeStr, codeStr, nameStr, null);
            Intrinsics.checkParameterIsNotNull(typeStr, "typeStr");
            Intrinsics.checkParameterIsNotNull(codeStr, "codeStr");
            Intrinsics.checkParameterIsNotNull(nameStr, "nameStr");
            Intrinsics.checkParameterIsNotNull(addressCode, "addressCode");
            Intrinsics.checkParameterIsNotNull(addressName, "addressName");
            Intrinsics.checkParameterIsNotNull(coord, "coord");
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

        /**
         * Lists every field in declaration order, including distance and the coordinate's own
         * toString.
         */
        public String toString() {
            return "Airport(typeStr=" + this.typeStr + ", codeStr=" + this.codeStr + ", nameStr=" + this.nameStr + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ")";
        }

        /**
         * Folds the fields in declaration order with a multiplier of 31, and a null field adds 0.
         * With only typeStr "a" (97) and codeStr "b" (98) the first steps give (97*31+98)*31 =
         * 96255.
         */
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
            // Distance is added as its raw int value after addressName, then the running total is
            // multiplied once more before the coordinate's hash is added.
            hashCode = ((hashCode + (str != null ? str.hashCode() : 0)) * 31 + this.distance) * 31;
            Coordinate coordinate = this.coord;
            return hashCode + (coordinate != null ? coordinate.hashCode() : 0);
        }

        /**
         * Identity short-cuts to true. Otherwise every field must match, with Intrinsics.areEqual
         * comparing references null-safely.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                // Because every variant is final, this instanceof test means an Airport never
                // equals a Station or Address holding the same field values.
                if (obj instanceof Airport) {
                    Airport airport = (Airport) obj;
                    if (Intrinsics.areEqual(this.typeStr, airport.typeStr) && Intrinsics.areEqual(this.codeStr, airport.codeStr) && Intrinsics.areEqual(this.nameStr, airport.nameStr) && Intrinsics.areEqual(this.addressCode, airport.addressCode) && Intrinsics.areEqual(this.addressName, airport.addressName)) {
                        if (this.distance == airport.distance && Intrinsics.areEqual(this.coord, airport.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Holds the parsing entry point. Its private constructor keeps the single instance in the
     * static field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes the marker only to reach the private constructor. The argument is ignored.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker gVar) {
            this();
        }

        /**
         * Checks that address code, address name, distance and coordinate are present before it
         * looks at the type. So a candidate missing any of them fails with JsonDataException
         * whatever its type. Type, code and name are not null-checked here, so a null among them
         * fails later in the variant constructor or in the type switch.
         */
        public final AutocompleteItem fromJson(AutocompleteCandidate candidate) throws Throwable {
            AutocompleteItem item;
            Intrinsics.checkParameterIsNotNull(candidate, "candidate");
            String type = candidate.getType();
            // Reads the type a second time so one copy drives the switch and the other is stored
            // in the item. Both hold the same value.
            String type2 = candidate.getType();
            String code = candidate.getCode();
            String name = candidate.getName();
            String addressCode = candidate.getAddressCode();
            // Each missing required field throws at once. The later fields are not read, and no
            // item is built.
            if (addressCode == null) {
                throw new com.squareup.moshi.JsonDataException();
            }
            String addressName = candidate.getAddressName();
            if (addressName == null) {
                throw new com.squareup.moshi.JsonDataException();
            }
            Integer distance = candidate.getDistance();
            if (distance == null) {
                throw new com.squareup.moshi.JsonDataException();
            }
            // The distance is unboxed only after the null check, which avoids a
            // NullPointerException from a null Integer.
            int intValue = distance.intValue();
            Coordinate coord = candidate.getCoord();
            if (coord == null) {
                throw new com.squareup.moshi.JsonDataException();
            }
            Coordinate coordinate = coord;
            // Matches the type by its String hash first, then confirms it with equals. A string
            // that shares a hash with a known type but differs still ends in JsonDataException.
            switch (type.hashCode()) {
                case -1897135820:
                    // Matching is exact and case-sensitive, so "Station" or " station" falls
                    // through to the exception.
                    if (type.equals("station")) {
                        item = new Station(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.squareup.moshi.JsonDataException();
                case -1147692044:
                    if (type.equals("address")) {
                        item = new Address(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.squareup.moshi.JsonDataException();
                case -991666997:
                    if (type.equals("airport")) {
                        item = new Airport(type2, code, name, addressCode, addressName, intValue, coordinate);
                        break;
                    }
                    throw new com.squareup.moshi.JsonDataException();
                case 3537154:
                    if (type.equals("spot")) {
                        // Only Spot receives the category code and name. They are passed through
                        // even when null, since neither is checked.
                        item = new Spot(type2, code, name, addressCode, addressName, intValue, coordinate, candidate.getCategoryCode(), candidate.getCategoryName());
                        break;
                    }
                    throw new com.squareup.moshi.JsonDataException();
                // Any type other than the four known strings is rejected rather than mapped to a
                // default variant.
                default:
                    throw new com.squareup.moshi.JsonDataException();
            }
            return item;
        }
    }

    /**
     * Variant built for the "spot" type. It is the only variant that carries category data, and
     * that data is part of its equality and hash.
     */
    public static final class Spot extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        /**
         * May be null, because the constructor does not check either category field.
         */
        private final String categoryCode;
        private final String categoryName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        /**
         * Checks the same six reference arguments as the other variants, but leaves categoryCode
         * and categoryName unchecked so a spot can lack a category.
         */
        public Spot(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord, String categoryCode, String categoryName) {
            super(typeStr, codeStr, nameStr, null);
            Intrinsics.checkParameterIsNotNull(typeStr, "typeStr");
            Intrinsics.checkParameterIsNotNull(codeStr, "codeStr");
            Intrinsics.checkParameterIsNotNull(nameStr, "nameStr");
            Intrinsics.checkParameterIsNotNull(addressCode, "addressCode");
            Intrinsics.checkParameterIsNotNull(addressName, "addressName");
            Intrinsics.checkParameterIsNotNull(coord, "coord");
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

        /**
         * Same 31-multiplier fold as the other variants, extended past the coordinate with the two
         * category strings. A null category contributes 0, which keeps the hash defined for spots
         * without a category.
         */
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

        /**
         * Also requires both category fields to match. Two null categories count as equal because
         * areEqual treats null as equal to null.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Spot) {
                    Spot spot = (Spot) obj;
                    if (Intrinsics.areEqual(this.typeStr, spot.typeStr) && Intrinsics.areEqual(this.codeStr, spot.codeStr) && Intrinsics.areEqual(this.nameStr, spot.nameStr) && Intrinsics.areEqual(this.addressCode, spot.addressCode) && Intrinsics.areEqual(this.addressName, spot.addressName)) {
                        if ((this.distance == spot.distance) && Intrinsics.areEqual(this.coord, spot.coord) && Intrinsics.areEqual(this.categoryCode, spot.categoryCode) && Intrinsics.areEqual(this.categoryName, spot.categoryName)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Variant built for the "station" type. Its fields, equality and hash match Airport's field
     * for field, and only the class test and the toString label differ.
     */
    public static final class Station extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Station(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            super(typeStr, codeStr, nameStr, null);
            Intrinsics.checkParameterIsNotNull(typeStr, "typeStr");
            Intrinsics.checkParameterIsNotNull(codeStr, "codeStr");
            Intrinsics.checkParameterIsNotNull(nameStr, "nameStr");
            Intrinsics.checkParameterIsNotNull(addressCode, "addressCode");
            Intrinsics.checkParameterIsNotNull(addressName, "addressName");
            Intrinsics.checkParameterIsNotNull(coord, "coord");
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
                    if (Intrinsics.areEqual(this.typeStr, station.typeStr) && Intrinsics.areEqual(this.codeStr, station.codeStr) && Intrinsics.areEqual(this.nameStr, station.nameStr) && Intrinsics.areEqual(this.addressCode, station.addressCode) && Intrinsics.areEqual(this.addressName, station.addressName)) {
                        if (this.distance == station.distance && Intrinsics.areEqual(this.coord, station.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Variant built for the "address" type, with the same seven fields and value semantics as
     * Station and Airport.
     */
    public static final class Address extends AutocompleteItem {
        private final String addressCode;
        private final String addressName;
        private final Coordinate coord;
        private final String codeStr;
        private final int distance;
        private final String nameStr;
        private final String typeStr;

        public Address(String typeStr, String codeStr, String nameStr, String addressCode, String addressName, int distance, Coordinate coord) {
            super(typeStr, codeStr, nameStr, null);
            Intrinsics.checkParameterIsNotNull(typeStr, "typeStr");
            Intrinsics.checkParameterIsNotNull(codeStr, "codeStr");
            Intrinsics.checkParameterIsNotNull(nameStr, "nameStr");
            Intrinsics.checkParameterIsNotNull(addressCode, "addressCode");
            Intrinsics.checkParameterIsNotNull(addressName, "addressName");
            Intrinsics.checkParameterIsNotNull(coord, "coord");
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
                    if (Intrinsics.areEqual(this.typeStr, address.typeStr) && Intrinsics.areEqual(this.codeStr, address.codeStr) && Intrinsics.areEqual(this.nameStr, address.nameStr) && Intrinsics.areEqual(this.addressCode, address.addressCode) && Intrinsics.areEqual(this.addressName, address.addressName)) {
                        if (this.distance == address.distance && Intrinsics.areEqual(this.coord, address.coord)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Stores the three shared values. It is reachable from outside only through the marker
     * overload below.
     */
    private AutocompleteItem(String type, String code, String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    /**
     * The marker only makes this signature distinct from the private constructor, and its value is
     * unused.
     */
    public AutocompleteItem(String type, String code, String name, DefaultConstructorMarker marker) {
        this(type, code, name);
    }

    /**
     * The name is the only base field exposed directly. The variants expose theirs through
     * getNameStr.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Rebuilds a candidate from the base type, code and name plus the variant's own fields,
     * reversing fromJson. For a Station parsed from a candidate, the result carries the same type,
     * code, name, address fields, distance and coordinate. The category fields come back as null.
     */
    public final AutocompleteCandidate toJson() {
        AutocompleteItem autocompleteItem = this;
        AutocompleteCandidate autocompleteCandidate;
        // Spot is tested first, and it is the only branch that copies the category code and name
        // into the candidate.
        if (autocompleteItem instanceof Spot) {
            Spot spot = (Spot) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, spot.getAddressCode(), spot.getAddressName(), Integer.valueOf(spot.getDistance()), spot.getCoord(), spot.getCategoryCode(), spot.getCategoryName());
        } else if (autocompleteItem instanceof Station) {
            Station station = (Station) autocompleteItem;
            // Station, Airport and Address pass null for both category slots, with the trailing
            // arguments handed to the AutocompleteCandidate constructor.
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, station.getAddressCode(), station.getAddressName(), Integer.valueOf(station.getDistance()), station.getCoord(), null, null, 384, null);
        } else if (autocompleteItem instanceof Airport) {
            Airport airport = (Airport) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, airport.getAddressCode(), airport.getAddressName(), Integer.valueOf(airport.getDistance()), airport.getCoord(), null, null, 384, null);
        } else if (autocompleteItem instanceof Address) {
            Address address = (Address) autocompleteItem;
            autocompleteCandidate = new AutocompleteCandidate(this.type, this.code, this.name, address.getAddressCode(), address.getAddressName(), Integer.valueOf(address.getDistance()), address.getCoord(), null, null, 384, null);
        } else {
            // Reached only by an instance that is none of the four nested variants.
            throw new NoWhenBranchMatchedException();
        }
        return autocompleteCandidate;
    }

    /**
     * Builds a SpotSummary from the name, address name and coordinate, and drops the address code
     * and distance. The item code goes into the first argument for a Spot, into the second for a
     * Station or Airport, and into neither for an Address. Each branch attaches a fixed Category
     * with an empty code, a display name and its kana reading.
     */
    public final SpotSummary toSpot() {
        AutocompleteItem autocompleteItem = this;
        SpotSummary spotSummary;
        if (autocompleteItem instanceof Spot) {
            Spot spot = (Spot) autocompleteItem;
            // A Spot gets the same category name and reading as an Address, not the category code
            // and name it carries.
            spotSummary = new SpotSummary(this.code, "", this.name, "", spot.getAddressName(), spot.getCoord(), new Category("", "住所", "じゅうしょ"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Station) {
            Station station = (Station) autocompleteItem;
            // Station and Airport put the code in the second slot and leave the first empty, the
            // reverse of the Spot branch.
            spotSummary = new SpotSummary("", this.code, this.name, "", station.getAddressName(), station.getCoord(), new Category("", "駅", "えき"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Airport) {
            Airport airport = (Airport) autocompleteItem;
            spotSummary = new SpotSummary("", this.code, this.name, "", airport.getAddressName(), airport.getCoord(), new Category("", "空港", "くうこう"), null, null, null, null, null, null, null, null, 32640, null);
        } else if (autocompleteItem instanceof Address) {
            Address address = (Address) autocompleteItem;
            // An Address has no code of its own in the summary, so both code slots are empty
            // strings.
            spotSummary = new SpotSummary("", "", this.name, "", address.getAddressName(), address.getCoord(), new Category("", "住所", "じゅうしょ"), null, null, null, null, null, null, null, null, 32640, null);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return spotSummary;
    }
}
