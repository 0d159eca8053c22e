/*
 * The services of the backend server stand-in (see Server), one method each, answering from the
 * in-memory state and the request. A refusal throws Server.Fail with the text the app shows.
 */
package cxyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static cxyserver.Server.arr;
import static cxyserver.Server.fail;
import static cxyserver.Server.now;
import static cxyserver.Server.o;
import static cxyserver.Server.obj;
import static cxyserver.Server.s;
import static cxyserver.Server.without;

class Services {
    private final Server sv;
    private final JsonObject db;
    private final Random random = new SecureRandom();

    Services(Server sv) {
        this.sv = sv;
        this.db = sv.db;
    }

    void register() {
        Map<String, Server.Service> m = sv.services;
        // accounts
        m.put("SENDSMSVERIFICATIONCODE", this::sendSms);
        m.put("USERREGISTERSERVICE", this::registerUser);
        m.put("LOGINSERVICE", this::login);
        m.put("USERRESETPWDSERVICE", this::resetPassword);
        m.put("CHECKCODESERVICE", this::checkPhone);
        m.put("GETWXACCESSTOKENSERVICE", this::wxAccessToken);
        m.put("BDWXUSERINFOSERVICE", this::bindWx);
        m.put("USERMODIFYPWDSERVICE", this::modifyPassword);
        m.put("MODIFYUSERNAMESERVICE", this::modifyName);
        m.put("MODIFYUSERPHONENOSERVICE", this::modifyPhone);
        m.put("MODIFYUSERJSZANDDABHSERVICE", this::modifyLicence);
        m.put("ADDUSERVEHICLESERVICE", this::addVehicle);
        m.put("ADDBANKCARDSERVICE", this::addCard);
        m.put("DELBANKCARDSERVICE", this::deleteCards);
        // No "headImage" for a user who has none: the app then keeps its default icon.
        m.put("GETUSERHEADIMAGESERVICE", (p, u) -> u.has("headImage") ? o("headImage", s(u, "headImage")) : new JsonObject());
        m.put("MODIFYUSERHEADIMAGESERVICE", this::modifyHeadImage);
        m.put("GETVERSIONINFOSERVICE", this::version);
        m.put("ADVERTISINGUPDATESERVICE", this::adv);
        m.put("GETCITYSSERVICE", (p, u) -> db.getAsJsonArray("cities"));
        // violations and payment
        m.put("HPHMTRAFFICINFOSERVICE", this::vehicleViolations);
        m.put("JSZINFOSERVICE", (p, u) -> licenceInfo(licenceOrFail(s(p, "sfzmhm"), s(p, "dabh"))));
        m.put("JSZTRAFFRECORDSERVICE", (p, u) -> o("records", arr(licenceOrFail(s(p, "sfzmhm"), s(p, "dabh")), "records")));
        m.put("JDSBHTRAFFRECORDSERVICE", this::decision);
        m.put("APPLYORDERSERVICE", this::applyOrder);
        m.put("QUERYTRAFFTYPENOSERVICE", this::officeType);
        m.put("MOBILEDOPAYREADYSERVICE", this::payReady);
        m.put("GETUSERVOLINEPAYSERVICE", this::payRecords);
        m.put("GETETCINFOSERVICE", this::etcInfo);
        // city services, study, device
        m.put("WEATHERSERVICE", this::weather);
        m.put("APPFWSERVICE", this::appServices);
        m.put("GETNEWSCARDSERVICE", this::news);
        m.put("VEHICLELLIMITLINESERVICE", this::limits);
        m.put("CHECKXXMFDATASERVICE", this::checkStudy);
        m.put("GETXXMFPHONENOSERVICE", this::studyPhone);
        m.put("CHECKCODEANDXXMFSTUDYSTATESERVICE", this::studyState);
        m.put("GETMFQUESTIONSSERVICE", (p, u) -> db.getAsJsonArray("questions"));
        m.put("UPDATEXXMFSTUDYSTATESERVICE", this::studyDone);
        m.put("CHECKUSERHSJBDSERVICE", (p, u) -> device(u) == null ? null : hsjInfo(device(u)));
        m.put("HSJACTIVESERVICE", this::activateDevice);
        m.put("GETHSJLASTPOINTSERVICE", (p, u) -> o("hsjLastPointInfo", deviceOrFail(u).get("lastPoint")));
        m.put("GETSSPIMAGESERVICE", this::photos);
        m.put("GETXCJLVIDEOINFOSERVICE", this::videos);
        // customer service chat
        m.put("KFPEERS", (p, u) -> o("peers", db.getAsJsonArray("peers")));
        m.put("KFINVESTIGATES", (p, u) -> o("investigates", db.getAsJsonArray("investigates")));
        m.put("KFMESSAGE", (p, u) -> chat(p, "messages", true));
        m.put("KFOFFLINE", (p, u) -> chat(p, "offline", false));
        m.put("KFRATE", this::rate);
    }

    // ---- accounts ----

    private JsonElement sendSms(JsonObject p, JsonObject u) {
        // Most screens send the phone as mobileNo; ForgetPWDActivity sends it as phoneNo.
        String phone = s(p, "mobileNo").isEmpty() ? s(p, "phoneNo") : s(p, "mobileNo");
        String purpose = s(p, "purpose");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        boolean known = sv.user(phone) != null;
        switch (purpose) {
            case "REGISTER":
            case "MODIFYVEW":
                if (known) throw fail("该手机号已注册");
                break;
            case "RETRIEVE":
                if (!known) throw fail("该手机号未注册");
                break;
            case "CHECKPHONE":
                break;
            case "VALIDATE":
                JsonObject v = vehicleByPlate(s(p, "hphm"));
                if (v == null || !phone.equals(s(v, "xxmfPhone"))) throw fail("手机号与车辆登记信息不符");
                break;
            default:
                throw fail("验证码用途有误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sv.sms.put(phone + "|" + purpose, code);
        System.out.println("SMS to " + phone + " [" + purpose + "]: " + code);
        return new JsonObject();
    }

    private void checkCode(String phone, String purpose, String code) {
        String sent = sv.sms.get(phone + "|" + purpose);
        if (sent == null) throw fail("请先获取验证码");
        if (!sent.equals(code)) throw fail("验证码错误");
    }

    private JsonElement registerUser(JsonObject p, JsonObject u) {
        String phone = need(p, "phoneNo", "请输入手机号");
        String passwd = need(p, "passwd", "请输入密码");
        if (sv.user(phone) != null) throw fail("该手机号已注册");
        String channel = s(p, "channel");
        if (p.has("accessToken") || !channel.isEmpty()) {
            // WeChat registration: the phone was checked by CHECKCODESERVICE just before.
            if (channel.isEmpty() || !channel.equals(sv.wxTokens.get(s(p, "accessToken")))) throw fail("微信授权已失效，请重新授权");
            if (!sv.checkedPhones.remove(phone)) throw fail("请先验证手机号");
            if (userByChannel(channel) != null) throw fail("该微信已绑定其他账号");
        } else {
            checkCode(phone, "REGISTER", s(p, "code"));
        }
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("users")) id = Math.max(id, e.getAsJsonObject().get("userId").getAsInt());
        JsonObject user = o("userId", id + 1, "userName", "用户" + phone.substring(7), "phoneNo", phone, "passwd", passwd,
                "status", 0, "location", "", "userVehicleinfos", new JsonArray(), "cardInfos", new JsonArray());
        if (!channel.isEmpty()) user.addProperty("channel", channel);
        db.getAsJsonArray("users").add(user);
        return publicUser(user);
    }

    private JsonElement login(JsonObject p, JsonObject u) {
        String phone = s(p, "phoneNo");
        JsonObject user = sv.user(phone);
        if (user == null) throw fail("该手机号未注册");
        String way = s(p, "loginWay");
        String passwd = s(p, "passwd");
        if ((way.isEmpty() || !passwd.isEmpty()) && !s(user, "passwd").equals(passwd)) throw fail("密码错误");
        if (!way.isEmpty() && s(user, "channel").isEmpty() && !sv.checkedPhones.remove(phone)) throw fail("请先验证手机号");
        String token = Server.randomHex();
        sv.tokens.put(token, user.get("userId").getAsInt());
        return o("token", token, "userInfo", publicUser(user));
    }

    private JsonElement resetPassword(JsonObject p, JsonObject u) {
        String phone = s(p, "phoneNo");
        JsonObject user = sv.user(phone);
        if (user == null) throw fail("该手机号未注册");
        checkCode(phone, "RETRIEVE", s(p, "code"));
        user.addProperty("passwd", need(p, "passwd", "请输入密码"));
        return new JsonObject();
    }

    /** Checks the code; answers the user when the phone is registered, else an empty object. */
    private JsonElement checkPhone(JsonObject p, JsonObject u) {
        String phone = s(p, "phoneNo");
        checkCode(phone, s(p, "purpose").isEmpty() ? "CHECKPHONE" : s(p, "purpose"), s(p, "code"));
        sv.checkedPhones.add(phone);
        JsonObject user = sv.user(phone);
        return user == null ? new JsonObject() : publicUser(user);
    }

    /** The WeChat stand-in's code is "<openid>:<random hex>"; each is exchanged once. */
    private JsonElement wxAccessToken(JsonObject p, JsonObject u) {
        String code = s(p, "code");
        int colon = code.indexOf(':');
        if (colon <= 0 || !sv.wxCodes.add(code)) throw fail("微信授权失败，请重试");
        String channel = code.substring(0, colon);
        String token = Server.randomHex();
        sv.wxTokens.put(token, channel);
        return o("accessToken", token, "channel", channel);
    }

    private JsonElement bindWx(JsonObject p, JsonObject u) {
        String channel = s(p, "channel");
        if (channel.isEmpty() || !channel.equals(sv.wxTokens.get(s(p, "accessToken")))) throw fail("微信授权已失效，请重新授权");
        JsonObject other = userByChannel(channel);
        if (other != null && other != u) throw fail("该微信已绑定其他账号");
        u.addProperty("channel", channel);
        return new JsonObject();
    }

    private JsonElement modifyPassword(JsonObject p, JsonObject u) {
        if (!s(u, "passwd").equals(s(p, "oldPassword"))) throw fail("W01 原密码错误");
        u.addProperty("passwd", need(p, "newPasswd", "请输入新密码"));
        return new JsonObject();
    }

    private JsonElement modifyName(JsonObject p, JsonObject u) {
        u.addProperty("userName", need(p, "userName", "昵称不能为空"));
        return new JsonObject();
    }

    private JsonElement modifyPhone(JsonObject p, JsonObject u) {
        if (!s(p, "oldPhoneNo").equals(s(u, "phoneNo"))) throw fail("原手机号有误");
        String phone = s(p, "newPhoneNo");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (sv.user(phone) != null) throw fail("该手机号已注册");
        checkCode(phone, "MODIFYVEW", s(p, "code"));
        u.addProperty("phoneNo", phone);
        return new JsonObject();
    }

    private JsonElement modifyLicence(JsonObject p, JsonObject u) {
        String jsz = need(p, "jszNO", "请输入驾驶证号码").toUpperCase();
        String dabh = need(p, "dabhNo", "请输入档案编号");
        if (licence(jsz, dabh) == null) throw fail("驾驶证号与档案编号不符");
        String old = s(u, "jszhm");
        if (!old.isEmpty() && !old.equals(jsz)) {
            // The number may be changed once, and never after real-name verification.
            if (u.get("status").getAsInt() == 3 || "1".equals(s(u, "modJsz"))) throw fail("驾驶证号不能再修改");
            u.addProperty("modJsz", "1");
        }
        u.addProperty("jszhm", jsz);
        u.addProperty("dabh", dabh);
        return new JsonObject();
    }

    private JsonElement addVehicle(JsonObject p, JsonObject u) {
        String hphm = need(p, "hphm", "请输入车牌号码").toUpperCase();
        String hpzl = need(p, "hpzl", "请选择车辆类型");
        String clsbdh = need(p, "clsbdh", "请输入车辆识别代码").toUpperCase();
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("users")) {
            for (JsonElement v : arr(e.getAsJsonObject(), "userVehicleinfos")) {
                JsonObject info = v.getAsJsonObject();
                id = Math.max(id, Integer.parseInt(s(info, "InfoId")));
                if (e.getAsJsonObject() == u && hphm.equals(s(info, "Hphm")) && hpzl.equals(s(info, "Hpzl"))) throw fail("该车辆已添加");
            }
        }
        JsonObject reg = vehicle(hphm, hpzl, clsbdh);
        JsonObject info = o("InfoId", String.valueOf(id + 1), "UserId", s(u, "userId"), "Hphm", hphm, "Hpzl", hpzl, "Clsbdh", clsbdh,
                "Sfzmhm", s(reg, "owner"), "Clpp", s(reg, "clpp"), "Ccdjrq", s(reg, "ccdjrq"), "status", "0",
                "Registerdate", now("yyyy-MM-dd"));
        JsonArray list = new JsonArray();
        list.add(info);
        list.addAll(arr(u, "userVehicleinfos"));
        u.add("userVehicleinfos", list);
        return info;
    }

    private JsonElement addCard(JsonObject p, JsonObject u) {
        String cardNo = s(p, "cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{16,19}")) throw fail("请输入正确的银行卡号");
        if (s(p, "sfzhm").length() != 18) throw fail("请输入18位身份证号码");
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("users")) {
            for (JsonElement c : arr(e.getAsJsonObject(), "cardInfos")) {
                id = Math.max(id, c.getAsJsonObject().get("infoId").getAsInt());
                if (e.getAsJsonObject() == u && cardNo.equals(s(c.getAsJsonObject(), "cardNo"))) throw fail("此卡已经添加了");
            }
        }
        String bank = s(obj(db, "banks"), cardNo.substring(0, 6));
        JsonObject card = o("infoId", id + 1, "cardNo", cardNo, "bankName", bank.isEmpty() ? "银行卡" : bank);
        if (!u.has("cardInfos")) u.add("cardInfos", new JsonArray());
        u.getAsJsonArray("cardInfos").add(card);
        return card;
    }

    private JsonElement deleteCards(JsonObject p, JsonObject u) {
        JsonArray cards = arr(u, "cardInfos");
        int before = cards.size();
        for (JsonElement id : arr(p, "infoIds")) {
            for (int i = cards.size() - 1; i >= 0; i--) {
                if (cards.get(i).getAsJsonObject().get("infoId").getAsInt() == id.getAsInt()) cards.remove(i);
            }
        }
        if (cards.size() == before) throw fail("银行卡不存在");
        return new JsonObject();
    }

    private JsonElement modifyHeadImage(JsonObject p, JsonObject u) {
        u.addProperty("headImage", need(p, "headImage", "请选择头像"));
        return new JsonObject();
    }

    /** Offers the data file's build when it is newer than the app's versionCode (or versionName). */
    private JsonElement version(JsonObject p, JsonObject u) {
        JsonObject v = obj(db, "version");
        String sent = "";
        for (String k : new String[]{"versionCode", "verCode", "versionName", "verName", "version"}) {
            if (sent.isEmpty()) sent = s(p, k);
        }
        boolean newer = sent.matches("\\d+") ? v.get("code").getAsInt() > Integer.parseInt(sent)
                : !sent.isEmpty() && compareVersions(s(v, "name"), sent) > 0;
        return o("updataUrl", newer ? sv.fileUrl(s(v, "file")) : "");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JsonElement adv(JsonObject p, JsonObject u) {
        JsonObject a = obj(db, "adv");
        boolean update = digits(s(a, "modified")).compareTo(digits(s(p, "lastUpdateTime"))) > 0;
        return o("show", a.has("show") && a.get("show").getAsBoolean(), "update", update, "duration", a.get("duration").getAsInt(),
                "pictureUrl", s(a, "picture").isEmpty() ? "" : sv.fileUrl(s(a, "picture")),
                "url", s(a, "page").isEmpty() ? "" : sv.fileUrl(s(a, "page")));
    }

    // ---- violations and payment ----

    private JsonElement vehicleViolations(JsonObject p, JsonObject u) {
        JsonObject v = vehicle(s(p, "hphm"), s(p, "hpzl"), s(p, "clsbdm"));
        if (v == null) throw fail("车辆信息不符，请核对号牌号码和车辆识别代号");
        JsonObject owner = licenceOf(s(v, "owner"));
        return o("hphm", s(v, "hphm"), "hpzl", s(v, "hpzl"), "cllx", s(v, "cllx"), "yxqz", s(v, "yxqz"),
                "cxrq", now("yyyy-MM-dd HH:mm:ss"), "records", arr(v, "records"), "jsz", owner == null ? JsonNull.INSTANCE : licenceInfo(owner));
    }

    /** The records of a decision number, when jszh is the last four characters of its ID number. */
    private JsonElement decision(JsonObject p, JsonObject u) {
        String jdsbh = s(p, "jdsbh").trim();
        String last4 = s(p, "jszh").trim().toUpperCase();
        JsonArray found = new JsonArray();
        for (JsonObject r : allRecords()) {
            if (!jdsbh.isEmpty() && jdsbh.equals(s(r, "jdsbh")) && last4.length() == 4 && s(r, "jszh").toUpperCase().endsWith(last4)) found.add(r);
        }
        return o("records", found);
    }

    private JsonElement applyOrder(JsonObject p, JsonObject u) {
        JsonObject rec = null;
        for (JsonObject r : allRecords()) {
            if (!s(p, "xh").isEmpty() ? s(p, "xh").equals(s(r, "xh")) : !s(p, "jdsbh").isEmpty() && s(p, "jdsbh").equals(s(r, "jdsbh"))) rec = r;
        }
        if (rec == null) throw fail("未找到该违法记录");
        if (licenceOf(s(p, "jsz")) == null) throw fail("驾驶证信息有误");
        String number = sv.orderNumber();
        if ("1".equals(s(p, "OrderType"))) {
            // Zero-yuan study reduction: done at once, no payment.
            if (!u.has("studied") || !u.get("studied").getAsBoolean()) throw fail("请先完成学习减分");
            int points = Integer.parseInt(s(rec, "wfjfs"));
            if (points < 1 || points > 3 || Integer.parseInt(s(rec, "fkje")) > 20000) throw fail("该违法记录不能学习减分");
            addOrder(u, number, "学习减分", "0", "00");
            for (JsonElement v : db.getAsJsonArray("vehicles")) arr(v.getAsJsonObject(), "records").remove(rec);
            u.addProperty("studied", false);
            return o("Ordernumber", number, "Prepayid", "", "WxResponse", new JsonObject());
        }
        String amount = String.valueOf(Integer.parseInt(s(rec, "fkje")) + Integer.parseInt(s(rec, "znj").isEmpty() ? "0" : s(rec, "znj")));
        JsonObject wechat = obj(db, "wechat");
        String prepay = "wx" + Server.randomHex().substring(0, 28);
        JsonObject wx = o("appid", s(wechat, "appid"), "partnerid", s(wechat, "partnerid"), "prepayid", prepay,
                "noncestr", Server.randomHex(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        // The sign is the uppercase MD5 hex of the six fields sorted by key and written as
        // key=value, each followed by '&', with nothing else added. WeChat Pay's own signing for
        // an app payment instead joins the sorted pairs with '&' and appends "&key=" and the
        // merchant's API key before hashing.
        for (Map.Entry<String, JsonElement> e : new TreeMap<>(wx.asMap()).entrySet()) signed.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        wx.addProperty("sign", md5(signed.toString()));
        addOrder(u, number, "交通违法罚款", amount, "90");
        return o("Ordernumber", number, "Prepayid", prepay, "WxResponse", wx);
    }

    private JsonElement officeType(JsonObject p, JsonObject u) {
        JsonObject offices = obj(db, "offices");
        JsonObject office = offices.has(s(p, "cljg")) ? offices.getAsJsonObject(s(p, "cljg")) : offices.has(s(p, "fxjg")) ? offices.getAsJsonObject(s(p, "fxjg")) : null;
        if (office == null) throw fail("该处理机关暂不支持网上缴款");
        return office;
    }

    /** Records an unpaid order (a traffic fine or an ETC top-up); its transaction number goes to UnionPay. */
    private JsonElement payReady(JsonObject p, JsonObject u) {
        JsonObject data = obj(p, "bussinessData");
        long amount = s(p, "amount").matches("\\d{1,12}") ? Long.parseLong(s(p, "amount")) : 0;
        if (amount <= 0) throw fail("缴费金额有误");
        boolean ownCard = false;
        for (JsonElement c : arr(u, "cardInfos")) ownCard |= s(c.getAsJsonObject(), "cardNo").equals(s(data, "Cardno"));
        if (!ownCard) throw fail("请选择已绑定的银行卡");
        String number = sv.orderNumber();
        addOrder(u, number, s(p, "transCode").contains("ETC") ? "ETC充值" : "交通违法罚款", String.valueOf(amount), "90").add("request", p);
        return o("OrderNumber", number, "POrderNumber", "", "payRequest", number);
    }

    private JsonObject addOrder(JsonObject u, String number, String name, String amount, String status) {
        JsonObject order = o("userId", u.get("userId").getAsInt(), "orderNumber", number, "orderName", name, "orderAmount", amount,
                "orderTime", now("yyyy-MM-dd HH:mm:ss"), "fineStatus", status);
        db.getAsJsonArray("orders").add(order);
        return order;
    }

    private JsonElement payRecords(JsonObject p, JsonObject u) {
        int page = s(p, "currentPage").matches("\\d+") ? Integer.parseInt(s(p, "currentPage")) : 1;
        int size = s(p, "size").matches("\\d+") ? Integer.parseInt(s(p, "size")) : 10;
        JsonArray mine = new JsonArray();
        JsonArray orders = db.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("userId").getAsInt() == u.get("userId").getAsInt()) mine.add(without(order, "userId", "request"));
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) pageItems.add(mine.get(i));
        return o("vOlinePays", pageItems);
    }

    private JsonElement etcInfo(JsonObject p, JsonObject u) {
        JsonObject v = vehicle(s(p, "hphm"), s(p, "hpzl"), s(p, "clsbdh"));
        if (v == null) throw fail("车辆信息不符，请核对号牌号码和车辆识别代号");
        if (!v.has("etc")) throw fail("该车辆未办理ETC");
        return o("etcQueryBillResp", o("Summary", v.get("etc")));
    }

    // ---- city services ----

    private JsonElement weather(JsonObject p, JsonObject u) {
        JsonObject c = city(s(p, "location"));
        JsonObject w = c == null ? null : obj(obj(db, "weather"), s(c, "name"));
        if (w == null || w.size() == 0) throw fail("暂无" + s(p, "location") + "的天气信息");
        return o("temperature", s(w, "temperature"), "weather", s(w, "weather"), "pm25", s(w, "pm25"), "carwash", s(w, "carwash"),
                "dayPictureUrl", sv.fileUrl(s(w, "icon")));
    }

    private JsonElement appServices(JsonObject p, JsonObject u) {
        JsonObject c = city(s(p, "city"));
        JsonArray list = new JsonArray();
        for (JsonElement e : c == null ? new JsonArray() : arr(obj(db, "services"), s(c, "value"))) list.add(o("service", e.getAsString()));
        return o("appServices", list);
    }

    private JsonElement news(JsonObject p, JsonObject u) {
        JsonObject c = city(s(p, "city"));
        String before = digits(p.has("loadHistory") && p.get("loadHistory").getAsBoolean() ? s(p, "lastModifiedDate") : "");
        JsonArray cards = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (c == null || !s(n, "city").equals(s(c, "value")) || !s(n, "service").equals(s(p, "service"))) continue;
            if (!before.startsWith("0") && digits(s(n, "time")).compareTo(before) > 0) continue;
            JsonArray articles = new JsonArray();
            for (JsonElement a : arr(n, "articles")) {
                JsonObject article = without(a.getAsJsonObject(), "picture");
                article.addProperty("pictureurl", s(a.getAsJsonObject(), "picture").isEmpty() ? "" : sv.fileUrl(s(a.getAsJsonObject(), "picture")));
                articles.add(article);
            }
            cards.add(o("id", n.get("id"), "newsType", n.get("newsType"), "time", s(n, "time"), "articles", articles));
        }
        return o("newsCards", cards);
    }

    /**
     * results: [0] {city: {permits: [the day's limit lines]}}, [1] permits {name: "code$year$text"},
     * [2] construction sections open that day {key: ConstructionInfo}, [3] forbidden roads {road: rule}.
     */
    private JsonElement limits(JsonObject p, JsonObject u) {
        String day = digits(s(p, "queryDate"));
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            cal.setTime(format.parse(day.substring(0, 8)));
        } catch (ParseException e) {
            throw fail("查询日期有误");
        }
        String cityName = s(p, "gpsCity").isEmpty() ? "广州市" : s(p, "gpsCity");
        JsonObject c = city(cityName);
        JsonObject l = c == null ? null : obj(obj(db, "limits"), s(c, "name"));
        if (l == null || l.size() == 0) throw fail("暂不支持" + cityName + "的限行查询");
        int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 星期" + "一二三四五六日".charAt(weekday - 1);
        String tail = s(obj(l, "tails"), String.valueOf(weekday));
        JsonArray lines = new JsonArray();
        if (tail.isEmpty()) {
            lines.add(date + " 尾号不限行");
            lines.add("限行说明：" + s(l, "area") + "，" + s(l, "hours"));
        } else {
            lines.add(date + " 限行尾号：" + tail);
            lines.add("限行时间：" + s(l, "hours"));
            lines.add("限行区域：" + s(l, "area"));
        }
        JsonObject open = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(l, "constructions").entrySet()) {
            JsonObject section = e.getValue().getAsJsonObject();
            if (digits(s(section, "startdate")).substring(0, 8).compareTo(day.substring(0, 8)) <= 0
                    && digits(s(section, "enddate")).substring(0, 8).compareTo(day.substring(0, 8)) >= 0) open.add(e.getKey(), section);
        }
        JsonArray results = new JsonArray();
        results.add(o(s(c, "name"), o("permits", lines)));
        results.add(obj(l, "permits"));
        results.add(open);
        results.add(obj(l, "forbidden"));
        return o("results", results);
    }

    // ---- study to reduce points ----

    private JsonElement checkStudy(JsonObject p, JsonObject u) {
        if (licence(s(p, "jsz"), s(p, "dabh")) == null) return o("success", false, "msg", "驾驶证信息有误，请核对驾驶证号和档案编号");
        JsonObject v = vehicle(s(p, "hphm"), s(p, "hpzl"), s(p, "clsbdh"));
        if (v == null) return o("success", false, "msg", "车辆信息有误，请核对车辆信息");
        for (JsonElement e : arr(v, "records")) {
            JsonObject r = e.getAsJsonObject();
            int points = Integer.parseInt(s(r, "wfjfs"));
            if (points >= 1 && points <= 3 && Integer.parseInt(s(r, "fkje")) <= 20000 && s(r, "wflx").matches("[12]")) {
                return o("success", true, "msg", "校验通过，请验证手机号");
            }
        }
        return o("success", false, "msg", "该车辆暂无可以学习减分的违法记录");
    }

    private JsonElement studyPhone(JsonObject p, JsonObject u) {
        JsonObject v = vehicle(s(p, "hphm"), s(p, "hpzl"), s(p, "clsbdh"));
        if (v == null) throw fail("车辆信息不符，请核对号牌号码和车辆识别代号");
        return s(v, "xxmfPhone").isEmpty() ? new JsonObject() : o("phoneno", s(v, "xxmfPhone"));
    }

    private JsonElement studyState(JsonObject p, JsonObject u) {
        checkCode(s(p, "mobileNo"), "VALIDATE", s(p, "code"));
        return o("status", u.has("studied") && u.get("studied").getAsBoolean() ? "0" : "1");
    }

    private JsonElement studyDone(JsonObject p, JsonObject u) {
        if (!s(p, "userid").equals(s(u, "userId"))) throw fail("用户信息有误");
        u.addProperty("studied", true);
        return new JsonObject();
    }

    // ---- driving recorder device ----

    private JsonElement activateDevice(JsonObject p, JsonObject u) {
        String code = need(p, "hsjCode", "请扫描设备上的二维码").trim();
        JsonObject dev = null;
        for (JsonElement e : db.getAsJsonArray("devices")) {
            if (code.equals(s(e.getAsJsonObject(), "code"))) dev = e.getAsJsonObject();
        }
        if (dev == null) throw fail("无效的设备编号");
        if (dev.has("userId") && !s(dev, "userId").equals(s(u, "userId"))) throw fail("该设备已被其他用户绑定");
        JsonObject mine = device(u);
        if (mine != null && mine != dev) throw fail("您已绑定设备" + s(mine, "code"));
        if (mine == null) {
            Calendar cal = Calendar.getInstance();
            dev.addProperty("userId", u.get("userId").getAsInt());
            dev.addProperty("activationTime", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
            cal.add(Calendar.YEAR, 1);
            dev.addProperty("validTime", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        }
        return hsjInfo(dev);
    }

    private JsonElement photos(JsonObject p, JsonObject u) {
        JsonObject dev = deviceOrFail(u);
        String sent = s(p, "imageDate");
        String until = sent.matches("\\d{13}") ? new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(Long.parseLong(sent))) : digits(sent);
        JsonArray images = new JsonArray();
        for (JsonElement e : arr(dev, "photos")) {
            JsonObject ph = e.getAsJsonObject();
            if (until.startsWith("0") || s(ph, "time").compareTo(until) <= 0) {
                images.add(o("createTimeStr", s(ph, "time"), "imagePath", sv.fileUrl(s(ph, "picture"))));
            }
        }
        return o("sspImages", images);
    }

    /** Video address + "type=..&fileId=.."; thumbnail address + picturePath + "&type=video" (as VideoRecodeAdapter builds them). */
    private JsonElement videos(JsonObject p, JsonObject u) {
        JsonObject dev = deviceOrFail(u);
        boolean own = false;
        for (JsonElement v : arr(u, "userVehicleinfos")) own |= s(v.getAsJsonObject(), "Hphm").equals(s(p, "carNo"));
        if (!own) throw fail("车辆信息有误");
        return o("videoUrl", sv.fileUrl("video.mp4?"), "videoPicUrl", sv.fileUrl("thumb?name="), "videoInfos", arr(dev, "videos"));
    }

    private JsonObject device(JsonObject u) {
        for (JsonElement e : db.getAsJsonArray("devices")) {
            if (s(e.getAsJsonObject(), "userId").equals(s(u, "userId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject deviceOrFail(JsonObject u) {
        JsonObject dev = device(u);
        if (dev == null) throw fail("您还未激活行车设备");
        return dev;
    }

    private static JsonObject hsjInfo(JsonObject dev) {
        return o("startTime", s(dev, "startTime"), "address", s(dev, "address"), "lng", s(dev, "lng"), "lat", s(dev, "lat"),
                "activationTime", s(dev, "activationTime"), "validTime", s(dev, "validTime"));
    }

    // ---- chat ----

    private JsonElement chat(JsonObject p, String box, boolean live) {
        String userId = need(p, "userId", "用户信息有误");
        JsonObject peer = null;
        for (JsonElement e : db.getAsJsonArray("peers")) {
            if (s(e.getAsJsonObject(), "id").equals(s(p, "peerId"))) peer = e.getAsJsonObject();
        }
        if (peer == null) throw fail("客服不存在");
        if (live && !peer.get("online").getAsBoolean()) throw fail("客服不在线，请留言");
        String message = need(p, "message", "消息不能为空");
        JsonArray list = db.getAsJsonArray(box);
        String id = String.valueOf(list.size() + 1);
        list.add(o("id", id, "userId", userId, "peerId", s(peer, "id"), "message", message, "time", now("yyyy-MM-dd HH:mm:ss")));
        return live ? o("id", id) : new JsonObject();
    }

    private JsonElement rate(JsonObject p, JsonObject u) {
        db.getAsJsonArray("ratings").add(o("userId", need(p, "userId", "用户信息有误"), "peerId", s(p, "peerId"),
                "name", s(p, "name"), "value", need(p, "value", "请选择评价")));
        return new JsonObject();
    }

    // ---- lookups ----

    private JsonObject publicUser(JsonObject user) {
        return without(user, "passwd", "channel", "headImage", "studied");
    }

    private JsonObject userByChannel(String channel) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (channel.equals(s(e.getAsJsonObject(), "channel"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The registered vehicle with this plate and type whose identification code ends with vin. */
    private JsonObject vehicle(String hphm, String hpzl, String vin) {
        for (JsonElement e : db.getAsJsonArray("vehicles")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "hphm").equalsIgnoreCase(hphm.trim()) && s(v, "hpzl").equals(hpzl) && !vin.trim().isEmpty()
                    && s(v, "clsbdh").endsWith(vin.trim().toUpperCase())) return v;
        }
        return null;
    }

    private JsonObject vehicleByPlate(String hphm) {
        for (JsonElement e : db.getAsJsonArray("vehicles")) {
            if (s(e.getAsJsonObject(), "hphm").equalsIgnoreCase(hphm)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject licenceOf(String sfzmhm) {
        for (JsonElement e : db.getAsJsonArray("licences")) {
            if (!sfzmhm.isEmpty() && s(e.getAsJsonObject(), "sfzmhm").equalsIgnoreCase(sfzmhm)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject licence(String sfzmhm, String dabh) {
        JsonObject l = licenceOf(sfzmhm);
        return l != null && s(l, "dabh").equals(dabh) ? l : null;
    }

    private JsonObject licenceOrFail(String sfzmhm, String dabh) {
        JsonObject l = licence(sfzmhm, dabh);
        if (l == null) throw fail("驾驶证信息不符，请核对驾驶证号和档案编号");
        return l;
    }

    private static JsonObject licenceInfo(JsonObject licence) {
        return without(licence, "records");
    }

    private java.util.List<JsonObject> allRecords() {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (String k : new String[]{"vehicles", "licences"}) {
            for (JsonElement e : db.getAsJsonArray(k)) {
                for (JsonElement r : arr(e.getAsJsonObject(), "records")) all.add(r.getAsJsonObject());
            }
        }
        return all;
    }

    /** A city by name (with or without 市) or by value. */
    private JsonObject city(String key) {
        for (JsonElement e : db.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!key.isEmpty() && (key.equals(s(c, "name")) || key.equals(s(c, "value")) || (key + "市").equals(s(c, "name")))) return c;
        }
        return null;
    }

    private static String need(JsonObject p, String key, String msg) {
        String v = s(p, key);
        if (v.trim().isEmpty()) throw fail(msg);
        return v;
    }

    /** The digits of a date text, padded with zeros to 14 (yyyyMMddHHmmss), so dates in any layout compare. */
    private static String digits(String date) {
        StringBuilder d = new StringBuilder(date.replaceAll("\\D", ""));
        while (d.length() < 14) d.append('0');
        return d.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
