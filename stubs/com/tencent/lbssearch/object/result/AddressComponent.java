// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.object.result.AddressComponent).
package com.tencent.lbssearch.object.result;

public class AddressComponent {
    public String nation = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
}
