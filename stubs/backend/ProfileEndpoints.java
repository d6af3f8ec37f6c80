/*
 * Stand-in backend (see BackendServer): the profile endpoints: saving the caller's profile and
 * logging out.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class ProfileEndpoints {

    /** Area code -> name: the table of the AddressPicker stand-in (province, city, county codes). */
    private static final Map<String, String> AREAS = new HashMap<>();

    static {
        String[] t = ("110000 北京市 110100 北京市 110101 东城区 110102 西城区 110105 朝阳区 110108 海淀区"
                + " 310000 上海市 310100 上海市 310101 黄浦区 310104 徐汇区 310115 浦东新区"
                + " 330000 浙江省 330100 杭州市 330102 上城区 330106 西湖区 330200 宁波市 330203 海曙区 330205 江北区"
                + " 440000 广东省 440100 广州市 440103 荔湾区 440104 越秀区 440106 天河区"
                + " 440300 深圳市 440303 罗湖区 440304 福田区 440305 南山区").split(" ");
        for (int i = 0; i < t.length; i += 2) {
            AREAS.put(t[i], t[i + 1]);
        }
    }

    static void register(BackendServer s) {
        // UserSaveApi: stores the caller's profile; an empty avatar/backgroundImage keeps the stored one
        s.route("user/save", req -> {
            JsonObject u = req.db.find("users", "userId", req.requireUser());
            String code = req.str("areaCode");
            if (code.length() != 6 || !AREAS.containsKey(code)) {
                throw new BackendServer.ApiError("地区代码错误");
            }
            u.addProperty("areaCode", code);
            u.addProperty("province", AREAS.get(code.substring(0, 2) + "0000"));
            u.addProperty("city", AREAS.get(code.substring(0, 4) + "00"));
            u.addProperty("area", AREAS.get(code));
            for (String key : new String[]{"avatar", "backgroundImage"}) {
                if (!req.str(key).isEmpty()) {
                    u.addProperty(key, req.str(key));
                }
            }
            for (String key : new String[]{"nickName", "birth", "career", "desc"}) {
                u.addProperty(key, req.str(key));
            }
            u.addProperty("gender", req.integer("gender"));
            JsonArray speciality = new JsonArray();
            req.strList("speciality").forEach(speciality::add);
            u.add("speciality", speciality);
            return "";
        });

        // AppAuthLogoutApi: the caller's token stops working
        s.route("app/auth/logout", req -> {
            req.requireUser();
            req.db.tokens.remove(req.token);
            return "";
        });
    }
}
