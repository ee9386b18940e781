/*
 * Holds the views of one event row in the matrix list and fills them from an EventItem. bind shows
 * the event's name and date, then draws numbered arcana icons from the event's axis list into
 * fixed slots whose mapping depends on whether the holder was built for the extended layout.
 * bindArcanaIcon colours and sets each icon and opens a web page for its number on tap.
 * bindEnergyIcons picks an age-based axis for the event image and loads the event's picture over a
 * placeholder. Tapping the row or the image opens the event's own page.
 */
package app.matrixview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eventmodel.EventItem;
import eventmodel.IconStyle;

import com.bumptech.glide.Glide;

import settings.MatrixSettings;

import intent.IntentHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.appui.activity.MatrixWebActivity;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.energy.matrix.AxisCenter;
import org.aldedex.energy.matrix.EventEnergy;

public class EventViewHolder
		extends RecyclerView.ViewHolder {

	protected final ImageView eventImage;
	protected final ImageView topLeftIcon;
	protected final ImageView middleLeftIcon;
	protected final ImageView bottomLeftIcon;
	protected final ImageView centerIcon;
	protected final ImageView rightTopIcon;
	protected final ImageView rightMiddleIcon;
	protected final ImageView rightBottomIcon;
	protected final ImageView bottomIcon;
	protected final TextView dateText;
	protected final TextView nameText;
	protected ImageView extraIcon;
	/**
	 * Fixed at construction; only the extended layout has the extra icon, so extraIcon stays null
	 * otherwise.
	 */
	private final boolean isExtended;

	public EventViewHolder(View itemView, boolean isExtended) {
		super(itemView);
		this.isExtended = isExtended;
		dateText = this.itemView.findViewById(R.id.tvEventDate);
		nameText = this.itemView.findViewById(R.id.tv_event_Name);
		eventImage = this.itemView.findViewById(R.id.iv_event_img);
		topLeftIcon = this.itemView.findViewById(R.id.iv_event_topleft);
		middleLeftIcon = this.itemView.findViewById(R.id.iv_event_middleleft);
		bottomLeftIcon = this.itemView.findViewById(R.id.iv_event_bottomleft);
		centerIcon = this.itemView.findViewById(R.id.iv_event_center);
		if (isExtended) {
			extraIcon = this.itemView.findViewById(R.id.iv_event_extra);
		}
		rightTopIcon = this.itemView.findViewById(R.id.iv_event_topright);
		rightMiddleIcon = this.itemView.findViewById(R.id.iv_event_middleright);
		rightBottomIcon = this.itemView.findViewById(R.id.iv_event_bottomright);
		bottomIcon = this.itemView.findViewById(R.id.iv_event_bottom);
	}

	private static void openArcanaWeb(byte arcanaNo, View view) {
		// The page key is the prefix plus the number, e.g. arcana 5 gives "ae5".
		String url = "ae" + arcanaNo;
		IntentHelper.startActivityWithExtra(view.getContext(), url, MyResRawWebViewActivity.class);
	}

	private static void openEventWeb(IMyEvent evt, View view) {
		IntentHelper.startActivityWithExtra(view.getContext(), evt, MatrixWebActivity.class);
	}

	protected Drawable bindArcanaIcon(IMyEvent event, ImageView iv, AxisCenter axis, IconStyle iconStyle) {
		final int eventColor = event.getColor();
		final byte arcana = axis.getArcana(iconStyle.getLevel());
		// Positive numbers index the style's palette from one, e.g. 3 picks colors[2]; zero or a
		// negative byte falls back to the event's colour.
		final int arcanaColor = arcana > 0 ? iconStyle.colors[arcana-1] : eventColor;
		Drawable drawable = iconStyle.createDrawable(true, String.valueOf(arcana), arcanaColor);
		// With mode 0 the drawable is only built and returned, not shown, yet the tap handler is
		// still set.
		if (iconStyle.getMode() > 0) {
			iv.setImageDrawable(drawable);
		}
		iv.setOnClickListener(v -> openArcanaWeb(arcana, v));
		return drawable;
	}

	protected void bindEventClick(IMyEvent event, View view) {
		view.setOnClickListener(v -> openEventWeb(event, v));

	}

	protected void bindEnergyIcons(IMyEvent event, ImageView iv, EventEnergy energy, IconStyle iconStyle) {
		AxisCenter axis;
		final int age = energy.getAge();
		// Age bands choose the axis: under 40 uses entry 8, 40 to 59 entry 9, 60 and over entry
		// 10; e.g. age 45 picks entry 9. In the non-extended layout the matching left icon is
		// redrawn with this method's style, replacing what bind drew there.
		if (age < 40) {
			axis = energy.getEnergy().get(8);
			if (!isExtended) {
				bindArcanaIcon(event, topLeftIcon, axis, iconStyle);
			}
		} else if (age < 60) {
			axis = energy.getEnergy().get(9);
			if (!isExtended) {
				bindArcanaIcon(event, middleLeftIcon, axis, iconStyle);
			}
		} else {
			axis = energy.getEnergy().get(10);
			if (!isExtended) {
				bindArcanaIcon(event, bottomLeftIcon, axis, iconStyle);
			}
		}

		Resources res = itemView.getResources();
		String resName = "meditation" + axis.getArcana((byte) 0);
		// The placeholder is a drawable resource named from the axis's level-0 number, e.g. 7
		// gives "meditation7".
		int resId = itemView.getResources().getIdentifier(resName,
				"drawable", "org.aldedex.energy");
		boolean uriIsEmpty = StringUtils.isEmpty(event.getUri());

		Drawable result = res.getDrawable(resId);
		if (!uriIsEmpty) {
			// With a URI the picture is loaded cropped to a circle and the placeholder shows until
			// it arrives; otherwise the placeholder is the image.
			Glide.with(ArcanaApp.getLocalizedContext()).load(Uri.parse(event.getUri())).circleCrop().placeholder(result).into(iv);
		} else {
			iv.setImageDrawable(result);
		}

		bindEventClick(event, eventImage);
	}

	public void bind(EventItem item, int position, MatrixSettings settings) {

		EventEnergy energy = item.energy;
		final IMyEvent event = item.event;
		// Without energy data, only the event text is shown and no icons or click handlers are
		// bound; those a recycled holder kept from an earlier event are cleared.
		if (energy == null) {
			nameText.setText(event.getText());
			dateText.setText(null);
			itemView.setOnClickListener(null);
			// extraIcon is null outside the extended layout, hence the null check.
			for (ImageView icon : new ImageView[]{eventImage, topLeftIcon, middleLeftIcon, bottomLeftIcon,
					centerIcon, extraIcon, rightTopIcon, rightMiddleIcon, rightBottomIcon, bottomIcon}) {
				if (icon != null) {
					icon.setImageDrawable(null);
					icon.setOnClickListener(null);
				}
			}
			return;
		} else {
			nameText.setText(event.getName());
			dateText.setText(energy.getFormattedDate());
			final List<AxisCenter> axis = energy.getEnergy();
			// Extended rows use axis entries 0 to 7 around the image, with entry 3 in the extra
			// slot; other rows put entries 8 to 10 on the left and 0 to 3 on the right.
			// bindEnergyIcons reads up to entry 10 in either layout.
			IconStyle sectionIconStyle = new IconStyle(0, settings, 4);
			if (isExtended) {
				bindArcanaIcon(event, topLeftIcon, axis.get(0), sectionIconStyle);
				bindArcanaIcon(event, middleLeftIcon, axis.get(1), sectionIconStyle);
				bindArcanaIcon(event, bottomLeftIcon, axis.get(2), sectionIconStyle);
				bindArcanaIcon(event, extraIcon, axis.get(3), sectionIconStyle);
				bindArcanaIcon(event, rightTopIcon, axis.get(7), sectionIconStyle);
				bindArcanaIcon(event, rightMiddleIcon, axis.get(4), sectionIconStyle);
				bindArcanaIcon(event, rightBottomIcon, axis.get(5), sectionIconStyle);
				bindArcanaIcon(event, bottomIcon, axis.get(6), sectionIconStyle);
			} else {
				bindArcanaIcon(event, topLeftIcon, axis.get(8), sectionIconStyle);
				bindArcanaIcon(event, middleLeftIcon, axis.get(9), sectionIconStyle);
				bindArcanaIcon(event, bottomLeftIcon, axis.get(10), sectionIconStyle);
				bindArcanaIcon(event, rightTopIcon, axis.get(0), sectionIconStyle);
				bindArcanaIcon(event, rightMiddleIcon, axis.get(1), sectionIconStyle);
				bindArcanaIcon(event, rightBottomIcon, axis.get(2), sectionIconStyle);
				bindArcanaIcon(event, bottomIcon, axis.get(3), sectionIconStyle);
			}

			// The centre icon also shows entry 3, with its own level-3 style.
			IconStyle centerIconStyle = new IconStyle(3, settings, 4);
			bindArcanaIcon(event, centerIcon, axis.get(3), centerIconStyle);

			int imageSize = settings.useSmallIcons() ? 8 : 12;
			IconStyle imageIconStyle = new IconStyle(0, settings, imageSize);
			bindEnergyIcons(event, eventImage, energy, imageIconStyle);
		}

		// Set last so a row tap opens the event page; the no-energy branch returns before this and
		// leaves the row without a tap handler.
		bindEventClick(event, itemView);
	}
}
