/*
 * Describes a sellable service with its prices, sale and service periods, ordering and on-sale
 * flags, and the shop that offers it. Most fields are public strings, so values such as price and
 * personNum are kept as text. The inner Shop holds coordinates and its rating as doubles.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Merchandise extends Content implements Parcelable {

    /**serviceId :
     * describe : 修脚
     * price : 168
     * marketPrice : 200
     * personNum : 50
     * sort : 1
     * onSell : 1
     * serviceName :
     */

    public long serviceId;
    public String describe;
    public String price;
    public String marketPrice;
    public String picUrl;
    public String personNum;
    public String endTime;
    public String startTime;
    public String salePeriodEnd;
    public String salePeriodStart;
    public String sort;
    public String onSell;
    public String serviceName;
    public Shop shop;



    /**
     * Shop is an inner, non-static class, so each Shop instance needs an enclosing Merchandise to
     * be created.
     */
    public class Shop{
        /**
         * latitude : 12.11
         * shopId : 1
         * longitude : 12.22
         * stars : 3
         */

        public String name;
        public double latitude;
        public long shopId;
        public String address;
        public double longitude;
        public double stars;
    }

    public boolean assign(String content) {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
