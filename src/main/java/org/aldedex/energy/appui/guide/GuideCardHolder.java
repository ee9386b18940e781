/*
 * Binds one guide row: a numbered icon built by IconStyle, a title from the guide_names array, and
 * a row tap that opens a guide web page.
 */
package org.aldedex.energy.appui.guide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eventmodel.IconStyle;

import settings.MatrixSettings;

import intent.IntentHelper;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

class GuideCardHolder extends RecyclerView.ViewHolder
{
	protected final TextView titleText;
	protected final ImageView cardImage;

	public GuideCardHolder(View view)
	{
		super(view);
		titleText = itemView.findViewById(R.id.tv_guide_title);
		cardImage = itemView.findViewById(R.id.iv_guide_card);
	}


	private static void openGuidePage(int number, View v)
	{
		// The extra is "gtx" plus the 0-based position, for example "gtx0" for the first row,
		// while the icon label is 1-based.
		IntentHelper.startActivityWithExtra(
			v.getContext(), "gtx" + number, MyResRawWebViewActivity.class);
	}

	protected void bindGuideCard(int position, MatrixSettings matrixOptions)
	{
		String[] cardNames = ArcanaApp.getDataRepository().getStringArray(R.array.guide_names);
		IconStyle drawableBuilder =
			new IconStyle(0, matrixOptions, 4);

		Drawable mainDrawable = drawableBuilder.build(
			false, position, String.valueOf(position + 1));
		cardImage.setImageDrawable(mainDrawable);

		// The lambda captures this bind's position, so a recycled row opens its new guide.
		itemView.setOnClickListener(v -> openGuidePage(position, v));

		titleText.setText(cardNames[position]);
	}

}
