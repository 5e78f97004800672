/*
 * Builds the attachment gallery of the complaint screen. For every attachment held by the hosting
 * DenunciaActivity it adds one row to a vertical LinearLayout, showing a downsampled photo, a
 * video thumbnail with a play overlay, or a fixed icon for audio. The gallery is rebuilt from
 * scratch in onStart and again whenever updateGallery is called. Taps are forwarded to the
 * activity as an OnAnexoClickListener, and a long press starts a drag of the pressed image.
 */
package br.mp.mpt.pardal.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.mp.mpt.pardal.DenunciaActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.MediaType;
import br.mp.mpt.pardal.domain.Anexo;

import java.io.Serializable;

public class DenunciaAnexosGridFragment extends Fragment implements Serializable
{
	private static final long			serialVersionUID	= 9075513877709615645L;

	/**
	 * DenunciaActivity must implement this, because updateGallery assigns the activity to a
	 * variable of this type and forwards taps to it.
	 */
	public interface OnAnexoClickListener
	{
		public void onClick(final Anexo anexo);
	}

	public interface OnAnexoRemoveListener
	{
		public void onRemove(final Anexo anexo);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Rebuilding on every start picks up attachments that changed while the fragment was
		// stopped. The activity must already hold a complaint, since updateGallery reads its
		// attachment list.
		updateGallery(this.getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_anexo_grid, container, false);
	}

	/**
	 * Clears all rows and recreates them. A null attachment list leaves the gallery empty. All
	 * sizes come from the container's current width, or the screen's before its first layout.
	 */
	public void updateGallery(final Context context)
	{
		// Views are looked up through the activity, not getView(), so the context passed in must
		// be the DenunciaActivity whose layout contains the gallery.
		final LinearLayout gallery = (LinearLayout) ((Activity) context).findViewById(R.id.anexo_gallery);
		// Clearing first keeps repeated calls from appending duplicate rows.
		gallery.removeAllViews();
		if (((DenunciaActivity) context).getDenuncia().getAnexos() != null)
		{
			for (final Anexo anexo : ((DenunciaActivity) context).getDenuncia().getAnexos())
			{
				Bitmap bm = null;
				final ScrollView container = ((ScrollView) ((Activity) context).findViewById(R.id.anexo_gallery_container));
				final int largura = container.getWidth() > 0 ? container.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
				if (anexo.getTipo() == MediaType.FOTO)
				{
					// Read the image size first, then decode it downsampled to the container width
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
					// and allocates no pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(anexo.getFullPath(), options);
					int width = options.outWidth;
					options.inSampleSize = 1;
					// Example: a 4000 px wide photo in a 1080 px container gives round(3.70) = 4,
					// so roughly every fourth pixel is kept. Photos no wider than the container
					// stay at 1.
					if (width > largura) options.inSampleSize = Math.round((float) width / largura);
					options.inJustDecodeBounds = false;
					bm = BitmapFactory.decodeFile(anexo.getFullPath(), options);
				}
				else if (anexo.getTipo() == MediaType.VIDEO)
				{
					// Video thumbnails come from the platform at the small MICRO_KIND size and are
					// read from getPath. Any other type, or a decode that returns null, leaves bm
					// null and the image empty.
					bm = ThumbnailUtils.createVideoThumbnail(anexo.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				final RelativeLayout layout = new RelativeLayout(context);
				// Row height is 90% of the width and the image 81%, so on a 1080 px width the row
				// is 972 px and the image 875 px.
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(largura * 0.9f)));
				layout.setPadding(4, 4, 4, 4);
				layout.setGravity(Gravity.CENTER);
				final ImageView imageView = new ImageView(context);
				// The attachment's name is kept as the view's tag, so code that receives this
				// view, including as the drag's local state, can tell which attachment it shows.
				imageView.setTag(anexo.getName());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(largura * 0.81f)));
				imageView.setPadding(4, 4, 4, 4);
				imageView.setBackgroundResource(android.R.color.white);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if (anexo.getTipo() == MediaType.AUDIO)
				{
					// Audio has no picture, so a fixed icon is shown instead of the bitmap.
					imageView.setImageResource(R.drawable.ic_action_play_over_video_reverse);
				}
				else
				{
					imageView.setImageBitmap(bm);
				}
				imageView.setAdjustViewBounds(true);
				final OnAnexoClickListener callbackAnexoClick = (DenunciaActivity) context;
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						callbackAnexoClick.onClick(anexo);
					}
				});
				imageView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						// The drag carries the view itself as local state, and the clip data is
						// empty. Hiding the view makes it look lifted from its row, and returning
						// true consumes the long press so no click follows it.
						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						v.startDrag(data, shadowBuilder, v, 0);
						v.setVisibility(View.INVISIBLE);
						return true;
					}
				});
				layout.addView(imageView);
				// For videos a second image is added after the thumbnail, so it is drawn on top of
				// it at the same size as a play overlay.
				if (anexo.getTipo() == MediaType.VIDEO)
				{
					final ImageView playView = new ImageView(context);
					playView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(largura * 0.81f)));
					playView.setPadding(4, 4, 4, 4);
					playView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					playView.setImageResource(R.drawable.ic_action_play_over_video);
					layout.addView(playView);
				}
				gallery.addView(layout);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
