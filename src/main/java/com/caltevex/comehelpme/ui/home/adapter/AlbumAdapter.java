/*
 * Binds album entries to cells, each with a square thumbnail and a name, and opens the Transferee
 * over all album images, starting at the tapped one. The constructor copies every entry's image
 * URL into imageList once and builds one TransferConfig over that list, so the image order in that
 * config matches adapter positions. Each thumbnail click updates that same shared config with the
 * tapped index and a fresh list of origin ImageViews before showing it. Cell thumbnails and origin
 * views load with the same Glide options.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.SquareImageView;
import com.caltevex.comehelpme.entity.NewBusinessBean;
import com.caltevex.comehelpme.glide4loader.Glide4ImageLoader;
import com.caltevex.comehelpme.transferee.style.index.NumberIndexIndicator;
import com.caltevex.comehelpme.transferee.style.progress.ProgressPieIndicator;
import com.caltevex.comehelpme.transferee.transfer.TransferConfig;
import com.caltevex.comehelpme.transferee.transfer.Transferee;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	/**
	 * Built once in the constructor and changed on every thumbnail click; all cells share this
	 * single instance.
	 */
	private TransferConfig config;
	private Transferee transferee;
	private Context mContext;
	private List<NewBusinessBean.CommonEntity.DataEntity> list;
	private final RequestOptions options;
	/**
	 * Image URLs in the same order as list, so index i here is the image of adapter position i;
	 * filled only in the constructor.
	 */
	private ArrayList<String> imageList = new ArrayList<>();

	public AlbumAdapter(Transferee transferee, Context context, List<NewBusinessBean.CommonEntity.DataEntity> list) {
		this.transferee = transferee;
		mContext = context;
		this.list = list;
		// list must be non-null; an empty list gives an empty source list and a count of zero.
		for (int i = 0; i < list.size(); i++) {
			String image = list.get(i).getImage();
			imageList.add(image);

		}
		config = TransferConfig.build()
				.setSourceImageList(imageList)
				.setMissPlaceHolder(R.drawable.default_shop)
				.setErrorPlaceHolder(R.drawable.default_shop)
				.setProgressIndicator(new ProgressPieIndicator())
				.setIndexIndicator(new NumberIndexIndicator())
				.setJustLoadHitImage(true)
				.setImageLoader(Glide4ImageLoader.with(mContext))
				.create();
		// Shared by cell thumbnails and origin ImageViews: center-cropped, with default_shop shown
		// while loading and on error, caching the decoded resource on disk.
		options = new RequestOptions()
				.centerCrop()
				.error(R.drawable.default_shop)
				.placeholder(R.drawable.default_shop)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and tags a holder only for a new row; a recycled row reuses the holder stored
		// in its tag, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewBusinessBean.CommonEntity.DataEntity dataEntity = list.get(position);
		viewHolder.text.setText(dataEntity.getName());
		Glide.with(mContext).load(dataEntity.getImage())
				.apply(options)
				.transition(new DrawableTransitionOptions().crossFade())
				.into(viewHolder.imageView);

		// A new listener replaces the old one on each bind, so a recycled row always uses its
		// current position.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 设置当前图片的位置
				config.setNowThumbnailIndex(position);
				// 设置图片View集合，必须要和资源路径集合一一对应
				config.setOriginImageList(wrapOriginImageViewList(imageList));

				// Both setters above must run before apply, since the shared config still carries
				// the previous click's index and views.
				transferee.apply(config).show();

			}
		});

		return convertView;
	}


	@NonNull
	protected List<ImageView> wrapOriginImageViewList(List<String> list) {
		// 创建图片的ImageView集合对象，该ImageView主要是在启动时用于伪装使用
		List<ImageView> originImgList = new ArrayList<>();
		// Builds one detached ImageView per URL in the given order, so the result lines up
		// one-to-one with imageList; a new list is made on every click.
		for (int i = 0; i < list.size(); i++) {
			ImageView  thumImg = new ImageView(mContext);

			Glide.with(mContext).load(list.get(i))
					.apply(options)
					.into(thumImg);
			originImgList.add(thumImg);
		}
		return originImgList;
	}

	private class ViewHolder {
		SquareImageView imageView;
		TextView text;

		public ViewHolder(View itemView) {
			imageView = (SquareImageView) itemView.findViewById(R.id.papi_shop_image1);
			text = (TextView) itemView.findViewById(R.id.bannerTitle1);
		}
	}
}
