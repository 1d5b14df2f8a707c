/*
 * Part of the stand-in for the app's backend (see StubServer): the shop, orders, payment and delivery
 * addresses (jobs.md 2.D, jobs 26-34). Orders and addresses are kept per user; a charge is always
 * unpaid (the stand-in takes no payment), so an order stays in the "to pay" list.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

class ShopApi extends Api {

    /** Rows per page of the paged lists (p = 1, 2, ...). */
    static final int PAGE_SIZE = 10;

    static final String PAID = "succ";
    static final String UNPAID = "0";

    ShopApi(Store store) {
        super(store);
    }

    /** GET_SHOPPING_MALL_HEAD_IMAGE_URL, shop/getShopIndex (tid, cid): the shop banner pictures. */
    Object banners(Request req) {
        return ok(select("shop_banners", req.get("tid"), req.get("cid")));
    }

    /** GET_GOOD_LESSON_LIST_URL, shop/getTeacherClass (tid, cid, p): the custom courses on sale. */
    Object goodLessons(Request req) {
        return ok(page(select("custom_courses", req.get("tid"), req.get("cid")), req.get("p")));
    }

    /** GET_BOOKS_LIST_URL, shop/getBookList (tid, cid, p): the exam books. */
    Object books(Request req) {
        return ok(page(select("books", req.get("tid"), req.get("cid")), req.get("p")));
    }

    /**
     * CHARGE, charge/charge (uid, k_id, k_name, amount in fen, pay_type, otypes, oclass, remarks,
     * address_id): stores an unpaid order and answers its charge, bare; {"result":1} for an unknown
     * user or course, or an amount that is not a positive whole number of fen.
     */
    Object charge(Request req) {
        JSONObject user = user(req.get("uid"));
        JSONObject course = find("custom_courses", "d_id", req.get("k_id"));
        long amount = fen(req.get("amount"));
        if (user == null || course == null || amount <= 0) return result(1);
        JSONArray orders = store.list("orders");
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(nextId(orders, "id")));
        order.put("order_sn", "o" + System.currentTimeMillis() + order.getString("id"));
        order.put("uid", user.getString("id"));
        order.put("username", user.getString("user_nicename"));
        order.put("k_id", course.getString("d_id"));
        order.put("title", req.get("k_name"));
        order.put("thumb", course.getString("thumb"));
        order.put("tname", course.getString("tname"));
        order.put("money", String.valueOf(amount));
        order.put("status", UNPAID);
        order.put("pay_type", req.get("pay_type"));
        order.put("ordertime", String.valueOf(System.currentTimeMillis()));
        order.put("paytime", "");
        order.put("type", req.get("otypes"));
        order.put("c_type", req.get("oclass"));
        order.put("remarks", req.get("remarks"));
        order.put("address", req.get("address_id"));
        orders.add(order);
        return newCharge(store, req.get("pay_type"), amount, order.getString("order_sn"));
    }

    /** RE_PAY, charge/chargeAgain (pay_type, order_sn): a new charge for an unpaid order, bare; else {"result":1}. */
    Object chargeAgain(Request req) {
        JSONObject order = find("orders", "order_sn", req.get("order_sn"));
        if (order == null || !UNPAID.equals(order.getString("status"))) return result(1);
        order.put("pay_type", req.get("pay_type"));
        return newCharge(store, req.get("pay_type"), Long.parseLong(order.getString("money")), order.getString("order_sn"));
    }

    /** ORDER, user/myOrders (uid, p): the user's unpaid orders, newest first. */
    Object toPayOrders(Request req) {
        return ok(page(orders(req.get("uid"), false), req.get("p")));
    }

    /** ORDER_ALREADY_PAYED, user/myOrdersPayOk (uid, p): the user's paid orders, newest first. */
    Object paidOrders(Request req) {
        return ok(page(orders(req.get("uid"), true), req.get("p")));
    }

    /** URL_ADDRESS_LIST, user/getAddressList (uid): the user's delivery addresses. */
    Object addressList(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("addresses")) {
            JSONObject address = (JSONObject) o;
            if (address.getString("uid").equals(req.get("uid"))) list.add(address);
        }
        return ok(list);
    }

    /**
     * URL_ADDRESS_ADD, user/setAddress (uid, uname, uphone, uarea, uaddress, udefault): 0 stored, 1 unknown
     * user or an empty field. The first address of a user, or one with udefault 1, is the default.
     */
    Object addAddress(Request req) {
        String uid = req.get("uid");
        if (user(uid) == null || !filled(req)) return result(1);
        JSONArray addresses = store.list("addresses");
        JSONObject address = new JSONObject(true);
        address.put("a_id", nextId(addresses, "a_id"));
        address.put("uid", uid);
        boolean first = ((JSONArray) ((JSONObject) addressList(req)).get("data")).isEmpty();
        fill(address, req);
        if (first) address.put("u_default", 1);
        addresses.add(address);
        if (address.getIntValue("u_default") == 1) makeDefault(address);
        return result(0);
    }

    /** URL_ADDRESS_EDIT, user/updateAddress (id, uname, uphone, uarea, uaddress, udefault): 0 saved, 1 unknown id or an empty field. */
    Object editAddress(Request req) {
        JSONObject address = find("addresses", "a_id", req.get("id"));
        if (address == null || !filled(req)) return result(1);
        fill(address, req);
        if (address.getIntValue("u_default") == 1) makeDefault(address);
        return result(0);
    }

    /** URL_ADDRESS_DELETE, user/deleteAddress (id): 0 removed, 1 unknown id. */
    Object deleteAddress(Request req) {
        for (Iterator<Object> it = store.list("addresses").iterator(); it.hasNext(); ) {
            if (((JSONObject) it.next()).getString("a_id").equals(req.get("id"))) {
                it.remove();
                return result(0);
            }
        }
        return result(1);
    }

    /** URL_ADDRESS_SET_DEFAULT, user/setDefaultAddress (uid, id): 0 done, 1 no such address of this user. */
    Object setDefaultAddress(Request req) {
        JSONObject address = find("addresses", "a_id", req.get("id"));
        if (address == null || !address.getString("uid").equals(req.get("uid"))) return result(1);
        makeDefault(address);
        return result(0);
    }

    /** URL_SHOP_INFO_SAVE, data/shop_log_save (shop_type, shop_id, time_start, time_end, device_id, [uid], network): stores the visit. */
    Object shopLog(Request req) {
        JSONObject log = new JSONObject(true);
        for (String key : new String[]{"shop_type", "shop_id", "time_start", "time_end", "device_id", "uid", "network"}) {
            log.put(key, req.get(key));
        }
        store.list("shop_logs").add(log);
        return ok(new JSONObject());
    }

    /** A Ping++-style charge, unpaid (no payment provider stands behind it), kept in the charges section. */
    static JSONObject newCharge(Store store, String channel, long amount, String orderNo) {
        JSONArray charges = store.list("charges");
        JSONObject charge = new JSONObject(true);
        // Ids here are "ch_" plus a running count of the stored charges, so they repeat across
        // fresh stores; real Ping++ charge ids are not sequential.
        charge.put("id", "ch_" + (charges.size() + 1));
        charge.put("object", "charge");
        charge.put("paid", false);
        charge.put("channel", channel);
        charge.put("amount", amount);
        charge.put("order_no", orderNo);
        charge.put("created", System.currentTimeMillis() / 1000);
        // The credential is always an empty object in this stub, whereas a real Ping++ charge
        // carries the channel's payment parameters in it, so the client gets nothing here with
        // which to start a payment.
        charge.put("credential", new JSONObject());
        charges.add(charge);
        return charge;
    }

    /** Items of page p (1, 2, ...; anything else counts as 1), PAGE_SIZE each. */
    static JSONArray page(JSONArray items, String p) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            n = 1;
        }
        JSONArray result = new JSONArray();
        for (int i = (n - 1) * PAGE_SIZE; i < items.size() && i < n * PAGE_SIZE; i++) result.add(items.get(i));
        return result;
    }

    /** The amount in fen if it is a whole number, else -1. */
    static long fen(String amount) {
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONArray orders(String uid, boolean paid) {
        JSONArray list = new JSONArray();
        JSONArray orders = store.list("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("uid").equals(uid) && PAID.equals(order.getString("status")) == paid) list.add(order);
        }
        return list;
    }

    private static boolean filled(Request req) {
        for (String key : new String[]{"uname", "uphone", "uarea", "uaddress"}) {
            if (req.get(key).trim().isEmpty()) return false;
        }
        return true;
    }

    private static void fill(JSONObject address, Request req) {
        address.put("u_name", req.get("uname"));
        address.put("u_phone", req.get("uphone"));
        address.put("u_area", req.get("uarea"));
        address.put("u_address", req.get("uaddress"));
        address.put("u_default", "1".equals(req.get("udefault")) ? 1 : 0);
    }

    /** This address becomes its user's only default one. */
    private void makeDefault(JSONObject address) {
        for (Object o : store.list("addresses")) {
            JSONObject other = (JSONObject) o;
            if (other.getString("uid").equals(address.getString("uid"))) other.put("u_default", other == address ? 1 : 0);
        }
    }
}
