/*
 * Holds three fuel prices as ints, with -1 meaning no price, and carries them through a Parcel in
 * the order regular, premium, diesel.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTGasPrice implements Parcelable {

    /**
     * Marks a missing price; the no-arg constructor starts all three fields at this value.
     */
    private static final int UNKNONW_PRICE = -1;

    private int regular;
    private int premium;
    private int diesel;

    public NTGasPrice() {
        regular = UNKNONW_PRICE;
        premium = UNKNONW_PRICE;
        diesel = UNKNONW_PRICE;
    }

    protected NTGasPrice(Parcel in) {
        regular = in.readInt();
        premium = in.readInt();
        diesel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regular);
        dest.writeInt(premium);
        dest.writeInt(diesel);
    }

    public static final Creator<NTGasPrice> CREATOR = new Creator<NTGasPrice>() {
        @Override
        public NTGasPrice createFromParcel(Parcel in) {
            return new NTGasPrice(in);
        }

        @Override
        public NTGasPrice[] newArray(int size) {
            return new NTGasPrice[size];
        }
    };

    public int getRegularPrice() {
        // Any negative value, for example -7 read from a Parcel, is reported as -1, so callers
        // only ever see -1 or a non-negative price.
        return regular < 0 ? UNKNONW_PRICE : regular;
    }

    public int getPremiumPrice() {
        return premium < 0 ? UNKNONW_PRICE : premium;
    }

    public int getDieselPrice() {
        return diesel < 0 ? UNKNONW_PRICE : diesel;
    }

    public boolean hasRegularPrice() {
        // True for any value above -1, so a price of 0 counts as present while -1 or lower does
        // not.
        return regular > UNKNONW_PRICE;
    }

    public boolean hasPremiumPrice() {
        return premium > UNKNONW_PRICE;
    }

    public boolean hasDieselPrice() {
        return diesel > UNKNONW_PRICE;
    }
}
