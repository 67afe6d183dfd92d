/*
 * Adapter of the chat list over a shared item list, which it reads and does not copy. getView
 * reuses recycled rows and fills every field each time.
 */
package com.lorrolix.common.chat;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rows of the chat list (layout chat_item) over ChatActivity's items: the partner's messages
 * (self true) on the left in white, one's own on the right in green, each with the avatar file
 * (the app icon while it is not there), name, time and text.
 */
public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatItem> items;

	public ChatAdapter(Context context, List<ChatItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and are not stable identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous item's gravity, colour, texts and avatar, so
		// every one of them is set again below.
		LinearLayout row = (LinearLayout) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false));
		ChatItem item = items.get(position);
		row.setGravity(item.isSelf() ? Gravity.START : Gravity.END);
		// Both colours are opaque ARGB: white, and a light green for the other side.
		row.findViewById(R.id.itemBubble).setBackgroundColor(item.isSelf() ? 0xFFFFFFFF : 0xFFB2F2A0);
		((TextView) row.findViewById(R.id.itemName)).setText(item.getName());
		((TextView) row.findViewById(R.id.itemTime)).setText(item.getTime());
		((TextView) row.findViewById(R.id.itemContent)).setText(item.getContent());
		ImageView avatar = (ImageView) row.findViewById(R.id.itemAvatar);
		// decodeFile gives null for a missing or undecodable file, and the app icon then replaces
		// any avatar left from a recycled row.
		Bitmap head = BitmapFactory.decodeFile(item.getHeadPath());
		if (head != null) {
			avatar.setImageBitmap(head);
		} else {
			avatar.setImageResource(R.drawable.icon);
		}
		return row;
	}
}
