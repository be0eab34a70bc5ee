/*
 * Shows one article as generated HTML in a WebView. It fetches the content asynchronously by
 * numeric message id and version, then builds the page with the current font level and image
 * preference. Font changes arrive two ways: the activity calls resetFontSize directly, and a
 * change_font_size broadcast received while the view exists becomes a handler message that does
 * the same. Both run a script embedded in the page. Loaded content is kept in detail, which the
 * collect and share actions read; a collect request flips its flag and the host's icon when the
 * server reports success. Constructor values are saved in the instance state and restored in
 * onCreate.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.FileUtils;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.android.util.udview.CustomWebViewClient;
import com.evdazo.f3.android.util.udview.TTWebView;
import com.evdazo.f3.ec602779.android.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class ArticleFragment extends Fragment {

    private static final int SHOW_PROGROSS_BAR = 1;
    private static final int HIDE_PROGROSS_BAR = 2;
    private static final int CHANGE_FONT = 3;

    /**
     * Bundle key for the article id; the other saved fields use literal keys that onCreate reads
     * back the same way.
     */
    private static final String CURR_ARTICLE_ID = "CURR_ARTICLE_ID";
    private String tag = getClass().getName();
    public String articleId = "";
    private int index;
    private String version;
    private String imageUrl;
    private PreferencesManager manager = null;
    int moduleType = 0;
    /**
     * Page stylesheet in which .font_1 to .font_4 define the four reading sizes, from 10pt to
     * 18pt, that paragraphs carry as their class. photo, photo_box and photo_des lay out inline
     * images with captions.
     */
    static String style = "body{font-family:arial,sans-serif;margin: 0; padding: 0;"
            + "word-wrap: break-word;background-color:#efefef;}"
            + "p{margin-top:0;margin-bottom:5pt}"
            + "#title_section{padding-top:6pt; repeat-x scroll center bottom;-webkit-background-size:100% 1px;}"
            + "#title{color:#000000;font-weight:bold;text-align:center;font-size:16pt;padding:0 10;}"
            + "#subtitle{color:#9A9A9A;font-size:8pt;text-align:center;padding-top:3pt;padding-bottom:3pt;padding-right:8pt}"
            + "hr{display: block;position: relative;padding:0;margin: 0px auto;width: 90%;"
            + "clear: both;border: none;border-top: 1px solid #AAA;border-bottom: 1px solid #FFF;"
            + "font-size: 1px;line-height: 0;overflow: visible;}"
            + "#body_section{padding-left:8pt;padding-right:8pt;padding-top:3pt;padding-bottom:10px;color:#2F2F2F;font-size:12pt;line-height:16.5pt;}"
            + "body.night #body_section{color:#2F2F2F;}"
            + "#body_section.font_large{font-size:14pt;line-height:19pt;}"
            + "#body_section.font_small{font-size:10pt;line-height:13.5pt;}"
            + ".font_4{font-size:18pt;line-height:24pt;}"
            + ".font_3{font-size:14pt;line-height:20pt;}"
            + ".font_2{font-size:12pt;line-height:18pt;}"
            + ".font_1{font-size:10pt;line-height:15pt;} "
            + ".photo{max-width:98%; margin:5 0 5 0;"
            + "background-size: 100%;background-color:#fcfcfc;padding:2px;} "
            + ".photo_des{width:100%;font-size:10pt; color:#9A9A9A; text-align:center;} "
            + ".photo_box{width:100%;margin-top:2px;margin-left:2px;overflow:hidden;display:block;border:none; text-align:center;}"
            + "*{-webkit-touch-callout: none; -webkit-tap-highlight-color: rgba(0,0,0,0.15); /*-webkit-user-select: none; }"
            + "@media screen and (-webkit-device-pixel-ratio: 2) {#title_section {"
            + "repeat-x scroll center bottom;}body.night #title_section {" + "repeat-x scroll center bottom;}"
            + "    .image {" + "max-width: 110px;" + "max-height:110px" + "}" + "* html .image {"
            + "width: expression(this.width > 110 ? 110 : true);"
            + "height: expression(this.hetght> 110 ? 110 : true);" + "}" + "";

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it receives broadcasts only
     * while this page has a view.
     */
    private ChangeFontSizeReceiver receiver;
    /**
     * Last loaded content, null until the first fetch succeeds; collect, share and the activity's
     * scroll listener all read it.
     */
    public NewsContentBean detail;

    /**
     * Fields are set directly, and onSaveInstanceState with onCreate carries them across
     * recreation. imageUrl becomes the file path with the id as FileID query, and is cleared to
     * empty unless a non-empty local file exists at that exact path.
     */
    public static ArticleFragment newInstance(int index,
            String articleId, String imageUrl, String version, int moduleType) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.index = index;
        fragment.articleId = articleId;
        fragment.version = version;
        fragment.moduleType = moduleType;
        fragment.imageUrl = Constants.GET_NEWS_GetFile_PATH + "?FileID="
                + imageUrl;
        File f = new File(fragment.imageUrl);
        if (!f.isFile() || f.length() <= 0) {
            fragment.imageUrl = "";
        }
        LogManager.d("ii", "imageUrl = " + imageUrl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new PreferencesManager(getActivity());
        // On recreation the fields set by newInstance are absent, so they are read back from the
        // keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getString(CURR_ARTICLE_ID);
            index = savedInstanceState.getInt("index");
            version = savedInstanceState.getString("version");
            imageUrl = savedInstanceState.getString("imageUrl");
            moduleType = savedInstanceState.getInt("moduleType");
        }
    }

    TTWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View articleView = initWebView(inflater);
        // Same per-module preference key the activity writes, so a new page starts at the level
        // last chosen.
        fontSize = manager.getInt("ArticleA_" + moduleType + "_fontsize",
                2);
        receiver = new ChangeFontSizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_font_size");
        // Registered on the activity, so the matching unregister in onDestroyView must run for
        // every view created here.
        getActivity().registerReceiver(receiver, filter);
        getNewsContent(articleId, version);
        return articleView;
    }

    @Override
    public void onResume() {
        // Repeats the request, so each return to the page fetches and rebuilds the content again.
        getNewsContent(articleId, version);
        super.onResume();
    }

    /**
     * An empty stored user id sends the user to login instead of sending a request.
     */
    public void collectArticle(View v) {
        if (TextUtils.isEmpty(manager.getUserNewId())) {
            LoginUI.goToLogin(getActivity());
        } else {
            collectArticle();
        }
    }

    /**
     * Uses the first content block's text as the share body; with no content or no detail, the
     * exception shows the no-data message instead.
     */
    public void shareArticle() {
        try {
            ((ArticleDetailUI) getActivity()).showShareMenu(detail.getTitle(),
                    detail.getContent().get(0).getLetter(),
                    detail.getShareUrl(), imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.global_request_nodata));
        }
    }

    private View initWebView(LayoutInflater inflater) {
        View articleView = inflater.inflate(
                R.layout.module_articlea_detail_page, null);
        webView = ((TTWebView) articleView.findViewById(R.id.webView));
        // Cached resources are used whenever present, even stale, and the network only when
        // nothing is cached.
        webView.getSettings().setCacheMode(
                (WebSettings.LOAD_CACHE_ELSE_NETWORK));
        // JavaScript is needed for the changeFontSize script that resetFontSize calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.setHapticFeedbackEnabled(false);
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            public void clickOnAndroid() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, "demo");
        return articleView;
    }

    /**
     * The image preference is read when the request starts and captured by the callback. An empty
     * id is sent as 0, and a non-numeric id makes Integer.parseInt throw, which the outer catch
     * logs without sending a request.
     */
    private void getNewsContent(String articleId, String version) {
        try {
            int isAllowPic = manager.getInt(
                    "PACKAGETYPE_PREFERENCE",
                    Constants.PACKAGETYPE_WITH_PICTURE);
            mHandler.sendEmptyMessage(SHOW_PROGROSS_BAR);
            String msgID = "0";
            if (!StringUtil.isNullOrEmpty(articleId)) {
                msgID = articleId;
            }
            // The callback stores the bean, reports the collected state to the host with this
            // page's index, then builds the HTML.
            new GetNewsContentTask().execute(new CallBack() {
                public void doCallBack(Object obj) {
                    try {
                        if (obj != null) {
                            detail = (NewsContentBean) obj;
                            ((ArticleDetailUI) getActivity()).setCollectImage(index, detail.isCollected());
                            setHtml(detail, isAllowPic);
                        } else {
                            showMessage(getString(R.string.global_request_nodata));
                        }
                        mHandler.sendEmptyMessage(HIDE_PROGROSS_BAR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, getActivity(), Integer.parseInt(msgID), version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds to the looper of the thread creating the fragment. The CHANGE_FONT branch reads the
     * level from the message data and applies it there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case SHOW_PROGROSS_BAR:
                break;
            case HIDE_PROGROSS_BAR:
                break;
            case CHANGE_FONT:
                Bundle b = msg.getData();
                fontSize = b.getInt("fontSize");
                LogManager.d("TT", "fontSize=" + fontSize);
                resetFontSize(fontSize);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Added to the page head. changeFontSize replaces the whole class attribute of every p
     * element, so paragraphs carry only their font_N class.
     */
    static final String strJs = "<script type='text/javascript'>function changeFontSize(cssName) {"
            + "var allP = document.getElementsByTagName('p');var elem;for(var i=0; i<allP.length; i++){ elem = allP[i];  "
            + "elem.className = cssName;}}</script>";

    /**
     * Builds the whole page from scratch each time. Each content block becomes its paragraph text,
     * wrapped by StringUtil.getHtmlString with class font_<level>, followed by an image link and
     * caption when pictures are allowed and the block has an image url. For example, at level 3
     * every paragraph gets class='font_3' and renders at 14pt with 20pt lines.
     */
    public void setHtml(NewsContentBean detail, int isAllowPic) {
        try {
            if (detail != null) {
                List<Content> contents = detail.getContent();
                String strContent = "";
                if (contents != null && contents.size() > 0) {
                    for (int i = 0; i < contents.size(); i++) {
                        String fileurl = contents.get(i).getImageUrl();
                        String image = "";
                        if (isAllowPic == Constants.PACKAGETYPE_WITH_PICTURE
                                && !TextUtils.isEmpty(fileurl)) {
                            image = "<span class='photo_box'><a href ='"
                                    + escapeHtml(fileurl) + "'" + ">"
                                    + "<img class='photo' src='"
                                    + escapeHtml(fileurl)
                                    + "'"
                                    + "/>"
                                    + "</a>"
                                    + "</span>"
                                    + "<div class='photo_des'>"
                                    + escapeHtml(contents.get(i).getImageDesc())
                                    + "</div>";
                        }

                        strContent += StringUtil.getHtmlString(contents.get(i)
                                .getLetter(), "class='font_" + fontSize + "'")
                                + image;
                    }
                } else {
                    // With no blocks, a single fixed notice paragraph in the current font class is
                    // shown.
                    strContent = StringUtil.getHtmlString("内容不存在或已被删除", "class='font_"
                            + fontSize + "'");
                }

                // Title and add time are HTML-escaped here, while paragraph text is passed as
                // getHtmlString returns it; a trailing empty paragraph also carries the font
                // class.
                String html = "<html>"
                        + "<head>"
                        + "<style type='text/css'>"
                        + style
                        + "</style>"
                        + strJs
                        + "</head>" + "<body>" + "<div id='title_section'>" + "<div id='title'>"
                        + escapeHtml(detail.getTitle()) + "</div>" + "<div id='subtitle'>" + escapeHtml(detail.getAddTime()) + "</div>"
                        + "</div>" + "<hr/>" + "<div id='body_section'>" + strContent + "<p class='font_" + fontSize
                        + "'>" + "</p>" + "</div>" + "\t</body>" + "</html>";
                LogManager.d(html);
                // The page is loaded from the string with an empty base URL, and the link-handling
                // client is attached afterwards.
                webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                webView.setWebViewClient(new CustomWebViewClient(getActivity()));
            } else {
                showMessage(getString(R.string.global_request_nodata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Level used when building HTML. It is set from preferences in onCreateView and updated by
     * resetFontSize and the handler, so a later rebuild keeps the last applied size.
     */
    public int fontSize = 2;

    /**
     * String.valueOf turns null into the text null before encoding, so a missing field renders as
     * that word rather than throwing.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Records the level and calls the page script. For example, size 4 runs
     * changeFontSize('font_4'), which restyles the paragraphs in place without reloading.
     */
    public void resetFontSize(int size) {
        fontSize = size;
        if (webView != null) {
            webView.loadUrl("javascript:changeFontSize('font_" + size + "')");
        } else {
            showMessage("webview is null");
        }
    }

    /**
     * 保存当前页文章
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreate.
        outState.putString(CURR_ARTICLE_ID, articleId);
        outState.putInt("index", index);
        outState.putString("version", version);
        outState.putString("imageUrl", imageUrl);
        outState.putInt("moduleType", moduleType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A detached fragment has no activity, so the message is dropped instead of failing.
     */
    private void showMessage(String messageStr) {
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).showMsg(messageStr);
        }
    }

    /**
     * 收藏或取消收藏当前文章，OpType：1-收藏 2-取消收藏
     */
    public void collectArticle() {
        // A loaded detail is needed here: if detail is null, the catch shows the no-data message
        // and returns before any request is sent. Msisdn falls back to the default passed to
        // getUserId.
        JSONObject request = new JSONObject();
        try {
            request.put("ECID", "602779");
            request.put("Msisdn", manager.getUserId("9999"));
            request.put("MsgID", articleId);
            if (detail.isCollected()) {
                request.put("OpType",
                        "2");
            } else {
                request.put("OpType", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.global_request_nodata));
            return;
        }
        // Only a true Result flips the local flag and updates the host's shared icon and message,
        // so a failed or empty response leaves detail unchanged.
        new NewsCollectManageTask().execute(new CallBack() {
            public void doCallBack(Object obj) {
                JSONObject jResult = (JSONObject) obj;
                try {
                    if (jResult != null && jResult.getBoolean("Result")) {
                        detail.setCollected(!detail.isCollected());
                        if (detail.isCollected()) {
                            ((ArticleDetailUI) getActivity()).collectImage
                                    .setImageResource(R.drawable.module_articlea_collect_btn_p);
                            showMessage("成功添加收藏");
                        } else {
                            ((ArticleDetailUI) getActivity()).collectImage
                                    .setImageResource(R.drawable.module_articlea_collect_btn_n);
                            showMessage("取消收藏");
                        }
                    } else {
                        showMessage(getString(R.string.global_request_nodata));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.global_request_nodata));
                    e.printStackTrace();
                }
            }
        }, request, moduleType);

    }

    /**
     * 缓存中改新闻也改变其相应收藏属性
     */
    protected boolean changeCollectAttrInCache() {
        // Flips the IsFavorites flag in the cached content JSON for this article and version. The
        // cache file name is the MD5 of the content request URL under the cache folder. Returns
        // true only when the file existed and was written back; a missing file returns false with
        // no message.
        boolean isSaveSuccess = false;
        try {
            String fileName = Constants.TT_IMG_CACHE_FOLDE
                    + StringUtil.toMD5(Constants.GET_NEWS_GetNewsContent_PATH
                    + "?MsgID=" + articleId + "?Version=" + version);
            File file = new File(fileName);
            if (file.exists()) {
                String json = FileUtils.readFile(fileName, "UTF-8");
                JSONObject jObject = new JSONObject(json);
                if (jObject != null) {
                    jObject.put("IsFavorites", !jObject.getBoolean("IsFavorites"));
                    LogManager.d("GG", "新闻内容" + jObject.toString());
                    FileUtils.writeFile(jObject.toString(), fileName, "UTF-8");
                    isSaveSuccess = true;
                } else {
                    showMessage(getString(R.string.global_request_nodata));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaveSuccess;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Copies the broadcast extras into a Message for mHandler. Only change_font_size sets what to
     * CHANGE_FONT; any other action arrives with what 0 and falls into the default branch.
     */
    public class ChangeFontSizeReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogManager.logSysInfo("receive " + action);
            Message message = new Message();
            message.setData(intent.getExtras());
            if ("change_font_size".equalsIgnoreCase(action)) {
                message.what = CHANGE_FONT;
            }
            mHandler.sendMessage(message);
        }
    }
}
