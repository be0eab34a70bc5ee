/*
 * Renders NewsListBean items as list rows, each with a bold title and an icon loaded
 * asynchronously from a URL built from the item's icon file ID. Recycled rows reuse a ViewHolder
 * stored as the row's tag. Clicking a row opens the item's link through Engine.viewUrl when one is
 * set. Otherwise it starts ArticleDetailUI with the clicked position and index-aligned arrays of
 * message IDs, versions and icon file IDs for every item. setNewsList stores the given list
 * itself, and getNewsList returns that same reference.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.AsyncImageLoader;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602779.android.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    
	/**
	 * Starts empty, so getCount returns 0 until setNewsList is called.
	 */
	private List<NewsListBean> newsList = new ArrayList<NewsListBean>();
    private LayoutInflater inflater;
    private UI context;
    private String detailTitle = "";
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    /**
     * Title passed to Engine.viewUrl for linked items; it stays null unless setWebTitle is called.
     */
    private String webTitle;
    /**
     * Stays 0 with the two-argument constructor; it is forwarded to ArticleDetailUI as
     * "module_type".
     */
    private int moduleType;

    public String getWebTitle() {
		return webTitle;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public NewsListAdapter(UI context,String detailTitle) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.detailTitle = detailTitle;
    }
    
    public NewsListAdapter(UI context,String detailTitle,int moduleType) {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    	this.detailTitle = detailTitle;
    	this.moduleType = moduleType;
    }
    
    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }
    
    public List<NewsListBean> getNewsList() {
		return newsList;
	}

    public int getCount() {
        return newsList.size();
    }
    
    public Object getItem(int position) {
        return newsList.get(position);
    }
    
    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        try
        {
            ViewHolder holder;
            
            if (convertView == null) {           
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.module_articlea_newsitem, null);
                holder.newsIcon = (ImageView) convertView.findViewById(R.id.news_icon);
                holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
                // The holder is stored as the row's tag, so recycled rows skip the findViewById
                // lookups below.
                convertView.setTag(holder);   
                holder.newsIcon .setTag(position);
             } 
             else {
                holder = (ViewHolder) convertView.getTag();
             }
            
            String title = newsList.get(position).getTitle();       
            holder.newsTitle.setText(title);
            holder.newsTitle.getPaint().setFakeBoldText(true);
            // Both branches set a color because a recycled row keeps the color of the item it
            // showed before.
            if(newsList.get(position).isRead())
            {
             	holder.newsTitle.setTextColor(Color.GRAY);
            }
            else
            {
            	holder.newsTitle.setTextColor(Color.BLACK);
            }
           
            
           // The URL is the fixed path plus the file ID as a query parameter; icon file ID 57
           // gives "...?FileID=57".
           String imageUrl = Constants.GET_NEWS_GetFile_PATH+"?FileID="+newsList.get(position).getIconFileID();
              LogManager.d("imageurl:"+imageUrl);
            loadImage(imageUrl, holder.newsIcon);
            // A fresh listener replaces the old one on every bind, so a recycled row opens the
            // item now at its position.
            convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					String linkUrl = newsList.get(position).getLinkUrl();
					if(!StringUtil.isNullOrEmpty(linkUrl))
					{
						Engine.viewUrl(context, linkUrl, webTitle);
					}
					else
					{
					    //通知ArticleDetailUI的新闻id 和 version 数组  
	            	 	Intent intent = new Intent(context.getApplicationContext(), ArticleDetailUI.class);
	            	 	intent.putExtra("position", position);
	            	 	intent.putExtra("module_type", moduleType);
	            	 	intent.putExtra("msgID", newsList.get(position).getMsgID());
	            	 	
	            	 	// All three arrays follow newsList order, so the "position" extra indexes
	            	 	// the same item in each.
	            	 	String[] articleIdArray = new String[newsList.size()];
	            	 	String[] versionArray = new String[newsList.size()];
	            	 	String[] imageUrlArray = new String[newsList.size()];
	            	 	for(int i = 0 ; i < newsList.size();i++){
	            	 		articleIdArray[i] = String.valueOf(newsList.get(i).getMsgID());
	            	 		versionArray[i] = String.valueOf(newsList.get(i).getVersionId());
	            	 		imageUrlArray[i] = String.valueOf(newsList.get(i).getIconFileID());
	            	 	}
	            	 	intent.putExtra("articleIdArray", articleIdArray);//资讯ID
	            	 	intent.putExtra("versionArray", versionArray);//资讯版本号
	            	 	intent.putExtra("imageUrlArray", imageUrlArray);//图片文件ID
	            	 	context.startActivity(intent);
					}
						
					}
                });
        }
        catch(Exception e)
        {
            // Any binding failure is only printed, and the partly bound convertView is returned;
            // it is null if inflation itself failed.
            e.printStackTrace();
        }
        
        return convertView;
    }

    private void loadImage(String url, final ImageView img) {
    	asyncImageLoader.loadDrawable(img, R.drawable.framework_img_loading_90_90, R.drawable.framework_img_loading_90_90, url, true,
                new AsyncImageLoader.ImageCallback() {
                    public void imageLoaded(Bitmap imageDrawable) {
                    	// The callback writes to the ImageView captured at call time, which may by
                    	// then show another position if the row was recycled.
                    	img.setImageBitmap(imageDrawable);
                }
        });
    }
    
    static class ViewHolder {
        ImageView newsIcon;
        TextView newsTitle;
        
    } 
}
