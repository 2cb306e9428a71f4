/*
 * Holds one ticket price of an activity and can travel in an Intent or Bundle through Parcelable.
 * The Parcel constructor reads id, name and price in the same order that writeToParcel writes
 * them; changing one order without the other would read the fields wrongly. CREATOR rebuilds
 * instances and arrays from a Parcel.
 */
package com.live.edu.ui.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ticket price of an offline activity: its id, label and unit price.
 */
public class PriceGroupBean implements Parcelable {

    private String id;
    private String name;
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * No-argument constructor, so the bean can be built field by field through the setters.
     */
    public PriceGroupBean() {
    }

    /**
     * Protected; instances come from a Parcel only through CREATOR.
     */
    protected PriceGroupBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    public static final Creator<PriceGroupBean> CREATOR = new Creator<PriceGroupBean>() {
        @Override
        public PriceGroupBean createFromParcel(Parcel in) {
            return new PriceGroupBean(in);
        }

        @Override
        public PriceGroupBean[] newArray(int size) {
            return new PriceGroupBean[size];
        }
    };

    @Override
    public String toString() {
        // For example, id "7", name "Adult" and price 50.0 print as PriceGroupBean{id='7',
        // name='Adult', price=50.0}.
        return "PriceGroupBean{id='" + id + "', name='" + name + "', price=" + price + '}';
    }
}
