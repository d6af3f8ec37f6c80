/*
 * Central settings and helpers. The isRelease flag picks release or debug base URLs, and the class
 * builds sized image URLs on the resource host. It also reads login state from an MMKV store and
 * routes a link either to an in-app screen or to a web page.
 */
package com.belvebex.modelclass.http;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.belvebex.modelclass.activity.ArticleDetailsActivity;
import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.activity.WebActivity;
import com.tencent.mmkv.MMKV;

//服务器链接
public class CommonConfiguration {
    /**
     * As long as this constant is true, every URL helper in this class returns release addresses.
     */
    public static final boolean isRelease = true; // true：发布版本 false：debug版本


    public static final String releaseApiUrl = "https://m.appsite.example/"; // 发布域名
    public static final String releaseResUrl = "https://res.appsite.example/"; // 资源文件路径
    public static final String releaseUploadUrl = "https://upload.appsite.example/"; // 上传文件路径
    public static final String releaseShareUrl = "https://m.appsite.example/h5/index.html"; // 分享的URL路径

    public static final String debugApiUrl = "http://m-t.appsite.example/"; // 测试域名
    public static final String debugResUrl = "http://res-t.appsite.example/"; // 资源文件路径
    public static final String debugUploadUrl = "http://upload-t.appsite.example/"; // 上传文件路径
    public static final String debugShareUrl = "http://m-t.appsite.example/h5/index.html"; // 分享的URL路径


    public static String getApiUrl() {
        return isRelease ? releaseApiUrl : debugApiUrl; // debug包：debugApiUrl release包：releaseApiUrl
    }

    public static String getShareUrl() {return isRelease ? releaseShareUrl : debugShareUrl;}
    public static String getUploadUrl() {
        return isRelease ? releaseUploadUrl : debugUploadUrl;
    } // debug包：debugUploadUrl release包：releaseUploadUrl

    /**
     * num：裁切样式
     * 1：头像
     * 2：背景裁切
     * 3：原图
     * 4：列表图
     * 5：Grid/Seg轮播
     * 6：顶部Banner图
     */
    public static String splitResUrl(int num,String url) {
        // Adds a -W*H.jpg suffix chosen by num; any unlisted value gets the same suffix as 3. For
        // example, on a 1080 px wide screen at 3x density, style 4 gives (1080 - 132) / 2 = 474,
        // so the suffix is -474*0.jpg.
        String r = isRelease ? releaseResUrl + url : debugResUrl + url;
        if(num == 1) {
            r += "-0*100.jpg";
        } else if (num == 2) {
            r += "-100*0.jpg";
        } else if(num == 3) {
            r += "-0*0.jpg";
        } else if(num == 4) {
            r += "-"+(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(44)) / 2+"*0.jpg";
        } else if (num == 5) {
            int imgWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
            // 0.5625 is 9/16, so a 1008 px wide image (1080 - 72) gets a height of 567.
            r += "-"+imgWidth+"*"+(int)(imgWidth * 0.5625) + ".jpg";
        } else if (num == 6) {
            r += "-"+ScreenUtils.getScreenWidth()+"*"+SizeUtils.dp2px(310)+".jpg";
        } else {
            r += "-0*0.jpg";
        }
        return r;
    } // debug包：debugResUrl release包：releaseResUrl

    public static String splitResUrl(String url) {
        // Fixed 90 dp square converted to pixels for this screen, e.g. 270*270 at 3x density.
        return (isRelease ? releaseResUrl + url : debugResUrl + url) + "-" + SizeUtils.dp2px(90) + "*" + SizeUtils.dp2px(90) + ".jpg";
    } // debug包：debugResUrl release包：releaseResUrl
    public static String splitResUrlTwo(String url) {
        return (isRelease ? releaseResUrl + url : debugResUrl + url) + "-" + SizeUtils.dp2px(304) + "*" + SizeUtils.dp2px(322) + ".jpg";
    }

    public static String splitResStl(String url) {
        return (isRelease ? releaseResUrl + url : debugResUrl + url) + ".mystl";
    } // stl路径


    public static final String mSecretKey = "YOUR_SECRET_KEY";//密钥


    //判断当前登录状态是否登录
    public static Boolean isLogin(MMKV kv) {//该方法只是用与判断当前的登录状态，并不把登录状态存起来
        // Logged in means the store holds a userTokenInfo string; a null store counts as logged
        // out.
        return kv != null && kv.decodeString("userTokenInfo") != null;
    }
    public static String getUserId(MMKV kv) {//获取当前登录用户的id
        return kv != null?kv.decodeString("userIdInfo"):null;
    }


    //判断是否跳转到指定页面
    public static void skipNewPage(Context con, String mUrl) {
        // Null or empty links do nothing. Links containing the API base URL are routed by path,
        // using their id query parameter for detail pages; all other links open in WebActivity.
        if (mUrl != null && !mUrl.isEmpty()) {
            Uri uri = Uri.parse(mUrl);
            String id = uri.getQueryParameter("id");
            String path = uri.getPath();
            if (mUrl.contains(getApiUrl())) {
                // The tab paths cast the context to MainActivity, so those links must be opened
                // from it. An API link whose path matches none of the four cases does nothing.
                if (path != null && path.contains("article/home")) {
                    ((MainActivity) con).setTabSelect(0);
                } else if (path != null && path.contains("article/detail")) {
                    //跳转到文章详情页
                    ArticleDetailsActivity.start(con, id, false);
                } else if (path != null && path.contains("model/home")) {
                    ((MainActivity) con).setTabSelect(1);
                } else if (path != null && path.contains("model/detail")) {
                    //跳转到模型详情页
                    ModelDetailsActivity.start(con, id, false);
                }
            } else {
                WebActivity.start(con, mUrl); //跳转到网页
            }
        }
    }

    public static final int page = 10; //默认一页加载十条


}
