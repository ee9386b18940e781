/*
 * Turns each face-down card slot into a tap-to-reveal button. The first tap shows a random card,
 * possibly upside down, and replaces the slot's listener, so later taps open that card's page.
 */
package org.aldedex.energy.appui.game;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

import intent.IntentHelper;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.R;
import org.aldedex.energy.api.ETarotCard;

class GameCardHolder extends RecyclerView.ViewHolder
{
	protected static final Random random = new Random();

	public GameCardHolder(View view)
	{
		super(view);

		setRevealListener(itemView.findViewById(R.id.iv_game_card0));
		setRevealListener(itemView.findViewById(R.id.iv_game_card1));

		// Wide layouts have four slots per row, narrow ones two.
		if (itemView.getResources().getBoolean(R.bool.is_wide))
		{
			setRevealListener(itemView.findViewById(R.id.iv_game_card2));
			setRevealListener(itemView.findViewById(R.id.iv_game_card3));
		}
	}

	private static void openCardPage(ETarotCard card, View v)
	{
		IntentHelper.startActivityWithExtra(
			v.getContext(), card.name().toLowerCase(), MyResRawWebViewActivity.class);
	}

	private void revealRandomCard(ImageView imageView, View view)
	{
		// Any exception leaves the slot unchanged, and it keeps its reveal listener for another
		// tap.
		try
		{
			int randomCardIndex = 1;
			// maxIndex is 0 to 21 and the loop keeps only its last draw. With maxIndex 0 the index
			// stays 1 and the card is byIndex(2); otherwise the card is byIndex 1 to 22.
			int maxIndex = random.nextInt(22);

			for (int i = 0; i < maxIndex; i++)
			{
				randomCardIndex = random.nextInt(22);
			}

			Resources res = imageView.getResources();

			ETarotCard card = ETarotCard.byIndex(randomCardIndex + 1);

			@SuppressLint("DiscouragedApi")
			int imageId = res.getIdentifier(
				card.name().toLowerCase(), "drawable", "org.aldedex.energy");
			setCardImage(card, imageView, res.getDrawable(imageId));
		}
		catch (Exception e)
		{
		}
	}

	protected void setCardImage(ETarotCard card, ImageView imageView, Drawable cardDrawable)
	{
		imageView.setImageDrawable(cardDrawable);
		int nextInt = random.nextInt(101);

		// The range 0 to 100 holds 51 even values, so a card is turned 180 degrees 51 times in
		// 101.
		if(nextInt %2 == 0)
		{
			imageView.setRotation(180);
		}

		imageView.setOnClickListener(v -> openCardPage(card, v));
	}

	protected void setRevealListener(ImageView imageView)
	{
		imageView.setOnClickListener(view -> {
			this.revealRandomCard(imageView, view);
		});
	}
}
