/*
 * A menu row that inflates the residemenu_item layout into itself and shows an icon, a title and
 * an optional info text. The constructors inflate first, so the three child views exist before any
 * setter runs. The info text starts hidden and appears only through setInfoTv.
 */
package com.norrivio.physolymp.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivio.physolymp.R;

public class ResideMenuItem extends LinearLayout {

	/** menu item  icon */
	private ImageView iv_icon;
	/** menu item  title */
	private TextView tv_title;

	private TextView tv_info;

	public ResideMenuItem(Context context) {
		super(context);
		initViews(context);
	}

	public ResideMenuItem(Context context, int icon, int title) {
		super(context);
		initViews(context);
		iv_icon.setImageResource(icon);
		tv_title.setText(title);
		tv_info.setVisibility(GONE);
	}

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		initViews(context);
		iv_icon.setImageResource(icon);
		tv_title.setText(title);
		tv_info.setVisibility(GONE);
	}

	/**
	 * Inflates residemenu_item as children of this row and caches its three views; every setter
	 * dereferences these fields, so this must run before any of them.
	 */
	private void initViews(Context context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.residemenu_item, this);
		iv_icon = findViewById(R.id.iv_icon);
		tv_title = findViewById(R.id.tv_title);
		tv_info = findViewById(R.id.tv_info);
		// GONE rather than INVISIBLE, so a row without info gives that text no layout space.
		tv_info.setVisibility(GONE);
	}

	public void setIcon(int icon){
		iv_icon.setVisibility(VISIBLE);
		iv_icon.setImageResource(icon);
	}

	/**
	 * set the title with resource
	 * ,
	 * int title.
	 */
	public void setTitle(int title){
		tv_title.setText(title);
	}

	/**
	 * set the title with string,
	 */
	public void setTitle(String title){
		tv_title.setText(title);
	}

	/**
	 * Setting the info text also shows it; setInfoTvInvisible hides it again but keeps the text.
	 */
	public void setInfoTv(String info) {
		tv_info.setVisibility(VISIBLE);
		tv_info.setText(info);
	}

	public void setInfoTvInvisible(){
		tv_info.setVisibility(GONE);
	};

}
