/*
 * Part of the stand-in for the app's backend (see StubServer): the wallet, credits and the payment
 * password (jobs.md 2.J, jobs 76-82). Balance and score live on the user's record (users section); a
 * recharge only makes an unpaid charge (the stand-in takes no payment), so the balance stays as it was
 * and the recharge is not among the recharge records.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class WalletApi extends Api {

    WalletApi(Store store) {
        super(store);
    }

    /** GET_ACCOUNT_LIST_URL, user/getRechargesInfo (uid, p): {balance, list: the account flow, newest first}; 1 unknown user. */
    Object accountList(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null) return result(1);
        JSONObject data = new JSONObject(true);
        data.put("balance", user.getDoubleValue("balance"));
        data.put("list", ShopApi.page(ofUser("account_flow", user), req.get("p")));
        return ok(data);
    }

    /**
     * WALLET_RECHARGE, user/recharges (uid, k_name, amount in fen, pay_type): stores an unpaid recharge and
     * answers its charge, bare; {"result":1} for an unknown user or an amount that is not a positive
     * whole number of fen.
     */
    Object recharge(Request req) {
        JSONObject user = user(req.get("uid"));
        long amount = ShopApi.fen(req.get("amount"));
        if (user == null || amount <= 0) return result(1);
        JSONArray recharges = store.list("recharges");
        JSONObject recharge = new JSONObject(true);
        recharge.put("r_id", nextId(recharges, "r_id"));
        recharge.put("uid", user.getString("id"));
        recharge.put("rmoney", amount);
        recharge.put("rtime", System.currentTimeMillis());
        recharge.put("pay_type", req.get("pay_type"));
        recharge.put("paid", false);
        recharges.add(recharge);
        return ShopApi.newCharge(store, req.get("pay_type"), amount, "r" + recharge.getString("r_id"));
    }

    /** WALLET_RECHARGE_RECORD, user/getRecharges (uid): the user's paid recharges, newest first. */
    Object rechargeRecords(Request req) {
        JSONArray list = new JSONArray();
        JSONObject user = user(req.get("uid"));
        if (user == null) return ok(list);
        for (Object o : ofUser("recharges", user)) {
            if (((JSONObject) o).getBooleanValue("paid")) list.add(o);
        }
        return ok(list);
    }

    /** WALLET_WITHDRAW_RECORD, user/getWithdrawals (uid): the user's withdrawals, newest first. */
    Object withdrawRecords(Request req) {
        JSONObject user = user(req.get("uid"));
        return ok(user == null ? new JSONArray() : ofUser("withdrawals", user));
    }

    /** GET_INTEGRAL_LIST_URL, user/getScoreInfo (uid, p): {score, list: the credit records, newest first}; 1 unknown user. */
    Object scoreList(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null) return result(1);
        JSONObject data = new JSONObject(true);
        data.put("score", user.getIntValue("score"));
        data.put("list", ShopApi.page(ofUser("score_records", user), req.get("p")));
        return ok(data);
    }

    /** SETTING_PAY_PASSWORD_URL, user/changePayPwd (uid, pwd): stores pay_pwd on the user; 0 ok, 1 unknown user or not 6 digits. */
    Object setPayPassword(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null || !req.get("pwd").matches("\\d{6}")) return result(1);
        user.put("pay_pwd", req.get("pwd"));
        return result(0);
    }

    /** CHECK_PAY_PASSWORD_URL, user/checkPayPwd (uid, pwd): 0 it is the user's payment password, 1 not (or none set). */
    Object checkPayPassword(Request req) {
        JSONObject user = user(req.get("uid"));
        String stored = user == null ? null : user.getString("pay_pwd");
        return result(stored != null && !stored.isEmpty() && stored.equals(req.get("pwd")) ? 0 : 1);
    }

    /** The items of a list section that belong to this user (key uid), newest (last stored) first. */
    private JSONArray ofUser(String section, JSONObject user) {
        JSONArray list = new JSONArray();
        JSONArray items = store.list(section);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (user.getString("id").equals(items.getJSONObject(i).getString("uid"))) list.add(items.get(i));
        }
        return list;
    }
}
