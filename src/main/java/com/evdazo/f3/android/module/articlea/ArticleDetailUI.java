/*
 * Hosts a swipeable set of article pages, one ArticleFragment for each entry in the article id,
 * version and image url arrays from the launching intent, and opens at the requested position. The
 * toolbar and bottom buttons act on whichever fragment is visible, which they find through the tag
 * the pager adapter gives each page. Font size is shared state kept between 1 and 4. The activity
 * stores it per module type in preferences and broadcasts every change so each live page restyles
 * itself. Fragments call back into showShareMenu and setCollectImage once their content loads, and
 * the collect icon is refreshed again while swiping.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.ShareMenu;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602779.android.R;

import java.util.Arrays;
import java.util.List;

public class ArticleDetailUI extends BaseFragmentActivity {

    /**
     * Read from the intent with 7 as the default, and used in the preference key, so each module
     * type keeps its own font size.
     */
    int moduleType = 0;
    /**
     * Current font level from 1 (smallest) to 4 (largest), default 2, matching the font_1 to
     * font_4 CSS classes the pages use.
     */
    private int fontSize = 2;
    private int startPosition = 0;
    private String[] articleIdArray = null;
    private String[] versionArray = null;
    private String[] imageUrlArray = null;
    /**
     * Fixed-size views over the intent arrays. The adapter indexes all three by the same position
     * and takes its page count from the id list, so the arrays must have equal length.
     */
    private List<String> articleIdList = null;
    private List<String> versionList = null;
    private List<String> imageUrlList = null;
    ArticleFragmentAdapter articleFragmentAdapter;
    ImageView btnLarge;
    ImageView btnSmall;
    public ImageView collectImage;
    public InputMethodManager imm;
    private ViewPager mPager;
    PreferencesManager manager = null;
    /**
     * Stays true until the first setBtnState call from onCreate, so only later changes reach
     * showChangeFontState.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.module_articlea_detail);
        manager = new PreferencesManager(
                getApplicationContext());
        btnLarge = (ImageView) findViewById(R.id.enlarge_btn);
        btnSmall = (ImageView) findViewById(R.id.ensmall_btn);
        moduleType = getIntent().getIntExtra("module_type", 7);
        startPosition = getIntent().getIntExtra("position", 0);
        // For example, module type 7 reads the key ArticleA_7_fontsize.
        fontSize = manager.getInt("ArticleA_" + moduleType + "_fontsize",
                2);
        imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        articleIdArray = getIntent().getStringArrayExtra(
                "articleIdArray");
        versionArray = getIntent().getStringArrayExtra(
                "versionArray");
        imageUrlArray = getIntent().getStringArrayExtra(
                "imageUrlArray");
        // Arrays.asList throws on a null array, so the launching intent must supply all three
        // arrays.
        articleIdList = Arrays.asList(articleIdArray);
        versionList = Arrays.asList(versionArray);
        imageUrlList = Arrays.asList(imageUrlArray);

        tbSetButtonRightText("评论");
        tbGetButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到评论界面
                if (isLogin(ArticleDetailUI.this)) {
                    Intent intent = new Intent(ArticleDetailUI.this,
                            NewsCommentUI.class);
                    // FragmentPagerAdapter tags each page as android:switcher:<pager
                    // id>:<position>, so this lookup yields the fragment of the visible page;
                    // mPager is assigned later in onCreate but before any click can arrive.
                    Fragment fragement = getSupportFragmentManager()
                            .findFragmentByTag(
                                    "android:switcher:" + mPager.getId() + ":"
                                            + mPager.getCurrentItem());
                    String articleId = ((ArticleFragment) fragement).articleId;
                    intent.putExtra("msgID", articleId);
                    intent.putExtra("module_type", moduleType);
                    startActivity(intent);
                }
            }
        });
        // Applies the stored level to the buttons; this first call also saves the value again and
        // broadcasts it, before any page is created.
        setBtnState(fontSize);
        collectImage = (ImageView) findViewById(R.id.collect_btn);
        mPager = (ViewPager) findViewById(R.id.vPager);
        articleFragmentAdapter = new ArticleFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(articleFragmentAdapter);
        mPager.setCurrentItem(startPosition);
        mPager.setOnPageChangeListener(new ArticlePageChangeListener());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        sendBroadcast(new Intent(Constants.BROADCAST_CREATED_ACTIVITY));
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Raises the level by one, applying it directly to the visible page and through setBtnState to
     * the rest. For example, 3 becomes 4 and the enlarge button is disabled; at 4 it only resets
     * both buttons' enabled state and images.
     */
    public void enLargeFont(View v) {
        try {
            if (fontSize != 4) {
                fontSize++;
                // The visible page is restyled here and receives the same value again through the
                // broadcast sent by setBtnState.
                Fragment fragement = getSupportFragmentManager()
                        .findFragmentByTag(
                                "android:switcher:" + mPager.getId() + ":"
                                        + mPager.getCurrentItem());
                ((ArticleFragment) fragement).resetFontSize(fontSize);
                setBtnState(fontSize);
            } else {
                btnLarge.setEnabled(false);
                btnLarge.setImageResource(R.drawable.module_articlea_large_forbid_btn);
                btnSmall.setEnabled(true);
                btnSmall.setImageResource(R.drawable.module_articlea_ensmall_btn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of enLargeFont with the floor at 1; for example, 2 becomes 1 and the shrink button is
     * disabled.
     */
    public void enSmallFont(View v) {
        try {
            if (fontSize != 1) {
                fontSize--;
                Fragment fragement = getSupportFragmentManager()
                        .findFragmentByTag(
                                "android:switcher:" + mPager.getId() + ":"
                                        + mPager.getCurrentItem());
                ((ArticleFragment) fragement).resetFontSize(fontSize);
                setBtnState(fontSize);
            } else {
                btnLarge.setEnabled(true);
                btnLarge.setImageResource(R.drawable.module_articlea_enlarge_btn);
                btnSmall.setEnabled(false);
                btnSmall.setImageResource(R.drawable.module_articlea_small_forbid_btn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single point where a new level takes effect. It stores the level under the per-module key,
     * sets each button's enabled state and image from the 1 and 4 limits, and broadcasts the level
     * to every ArticleFragment receiver.
     */
    private void setBtnState(int fontsize) {
        try {
            fontSize = fontsize;
            manager.savePreference("ArticleA_" + moduleType + "_fontsize",
                    fontSize);
            LogManager.d("TT", "存起来的fontsize = " + fontSize);
            if (fontsize <= 1) {
                btnSmall.setEnabled(false);
                btnSmall.setImageResource(R.drawable.module_articlea_small_forbid_btn);
            } else {
                btnSmall.setImageResource(R.drawable.module_articlea_ensmall_btn);
                btnSmall.setEnabled(true);
            }
            if (fontsize >= 4) {
                btnLarge.setImageResource(R.drawable.module_articlea_large_forbid_btn);
                btnLarge.setEnabled(false);
            } else {
                btnLarge.setEnabled(true);
                btnLarge.setImageResource(R.drawable.module_articlea_enlarge_btn);
            }
            if (isFirstIn) {
                isFirstIn = false;
            } else {
                showChangeFontState(fontsize);
            }
            // 发送广播通知修改文字大小
            Intent intent = new Intent("change_font_size");
            // Each ArticleFragment registers for this action while its view exists and reads this
            // fontSize extra in its handler.
            intent.putExtra("fontSize", fontSize);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChangeFontState(int fontsize) {
        switch (fontsize) {
        case 4:
            break;
        case 3:
            break;
        case 2:
            break;
        case 1:
            break;
        default:
            break;
        }
    }

    /**
     * 收藏或取消收藏
     * 
     * @param v
     */
    public void collectArticle(View v) {
        // Collecting needs a logged-in user; the fragment itself chooses between collect and
        // uncollect from its loaded state.
        if (isLogin(this)) {
            try {
                Fragment fragement = getSupportFragmentManager()
                        .findFragmentByTag(
                                "android:switcher:" + mPager.getId() + ":"
                                        + mPager.getCurrentItem());
                ((ArticleFragment) fragement).collectArticle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享文章
     * 
     * @param v
     */
    public void shareArticle(View v) {
        // The visible fragment gathers its title, first paragraph, share url and image url and
        // calls back into showShareMenu.
        try {
            Fragment fragement = getSupportFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:" + mPager.getId() + ":"
                                    + mPager.getCurrentItem());
            ((ArticleFragment) fragement).shareArticle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the current ArticleFragment with its loaded data; the last two arguments are a
     * fixed label and type value for articles.
     */
    public void showShareMenu(String title, String content, String url,
            String imageUrl) {
        try {// 显示分享的选择菜单
            ShareMenu shareMenu = new ShareMenu(this, title, content, url, imageUrl,
                    "文章", 1);
            shareMenu.showShareMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给收藏按钮赋值。这个为回调方法。
     * 
     * @param index
     * @param isCollect
     */
    public void setCollectImage(int index, boolean isCollect) {
        try {
            // Fragments load asynchronously and ViewPager also builds neighbouring pages, so only
            // the visible page may change the shared icon. For example, page 3 finishing while
            // page 2 shows is ignored.
            if (mPager.getCurrentItem() == index) {
                if (isCollect) {
                    collectImage
                            .setImageResource(R.drawable.module_articlea_collect_btn_p);
                } else {
                    collectImage
                            .setImageResource(R.drawable.module_articlea_collect_btn_n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each page's fragment on demand from the three lists at that position.
     * FragmentPagerAdapter keeps created fragments in the manager under the switcher tag that the
     * lookups in this activity rely on.
     */
    class ArticleFragmentAdapter extends FragmentPagerAdapter {

        public ArticleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public ArticleFragment getItem(int position) {
            return ArticleFragment.newInstance(position,
                    articleIdList.get(position), imageUrlList.get(position),
                    versionList.get(position), moduleType);
        }

        @Override
        public int getCount() {
            return articleIdList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Only onPageScrolled does work, syncing the collect icon with the current page's loaded state
     * on each scroll step.
     */
    public class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            try {
                Fragment fragement = getSupportFragmentManager()
                        .findFragmentByTag(
                                "android:switcher:" + mPager.getId() + ":"
                                        + mPager.getCurrentItem());
                // detail stays null until that page's content arrives. The resulting exception is
                // caught and the icon keeps its previous image.
                if (((ArticleFragment) fragement).detail.isCollected()) {
                    collectImage
                            .setImageResource(R.drawable.module_articlea_collect_btn_p);
                } else {
                    collectImage
                            .setImageResource(R.drawable.module_articlea_collect_btn_n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
