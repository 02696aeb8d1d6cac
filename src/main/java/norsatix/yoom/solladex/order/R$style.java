/*
 * Holds integer identifiers of style resources: four themes for user orders, going-out publishing,
 * service publishing and receive addresses, and a button style for the rider grab order type.
 */
package norsatix.yoom.solladex.order;

public final class R$style {
    private R$style() {
    }

    public static final int Theme_User_GoingOutPublishTask = 2131821202;
    public static final int Theme_User_Orders_List = 2131821204;
    public static final int Theme_User_Publish_Service = 2131821205;
    public static final int Theme_User_Receive_Address = 2131821206;
    public static final int button_rider_grob_order_type = 2131821740;
}
