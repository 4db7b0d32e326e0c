/*
 * Shows a grid of album images for one factory and opens a full-screen viewer when a cell is
 * tapped. onCreate reads the factory id from the intent, and initData posts it to the album
 * endpoint. A success with state 100 copies each entry's image URL into sourceImageList, builds
 * the viewer config and the Glide options, and only then installs AlbumsAdapter. Tapping a cell
 * hands the viewer the tapped index plus fresh thumbnail views for every URL, and shows it through
 * the Transferee obtained in onCreate.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.SquareImageView;
import com.caltevex.comehelpme.entity.AlbumsBean;
import com.caltevex.comehelpme.glide4loader.Glide4ImageLoader;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.transferee.style.index.NumberIndexIndicator;
import com.caltevex.comehelpme.transferee.style.progress.ProgressPieIndicator;
import com.caltevex.comehelpme.transferee.transfer.TransferConfig;
import com.caltevex.comehelpme.transferee.transfer.Transferee;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AlbumActivity extends AppCompatActivity {

    private GridView gvImages;
    private ImageView imgBackService;
    private List<AlbumsBean.DataEntity> dataEntityList;
    private TransferConfig config;
    private Context mContext;
    /**
     * Defaults to 0 when the intent has no "factoryid" extra, and is sent as a string form
     * parameter.
     */
    private int factoryid;
    /**
     * Shared by the grid cells and the viewer's thumbnail views. It is built in initData before
     * the adapter is set, so getView never sees it null.
     */
    private RequestOptions options;
    private Transferee transferee;

    /**
     * Image URLs in album order, so index i here matches grid position i. It is only appended to,
     * and initData runs once per onCreate.
     */
    protected ArrayList<String> sourceImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before anything else, because the grid's click handler and onDestroy both use
        // this instance.
        transferee = Transferee.getDefault(this);
        setContentView(R.layout.activity_album);
        mContext  = this;
        factoryid = getIntent().getIntExtra("factoryid",0);
        initView();
        initData();
        initCes();
    }

    private void initView() {
        imgBackService = (ImageView) findViewById(R.id.img_back_service);
        gvImages = (GridView) findViewById(R.id.gv_images);
    }
    private void initCes() {
        imgBackService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds one detached ImageView per URL and starts a Glide load into each with the shared
     * options. The list is rebuilt on every tap and keeps the input order, e.g. three URLs give
     * three views at indices 0 to 2.
     */
    @NonNull
    protected List<ImageView> wrapOriginImageViewList(List<String> list) {
        List<ImageView> originImgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageView thumImg = new ImageView(mContext);
            Glide.with(mContext).load(list.get(i)).apply(options).into(thumImg);
            originImgList.add(thumImg);
        }
        return originImgList;
    }
    private void initData() {
        RequestParams requestParams = new RequestParams();
        // The id is sent as text, e.g. 42 becomes "42".
        requestParams.put("factoryid",""+factoryid);
        Http.post(this, Urls.GET_ALBUM_INFO, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取数据信息-->" + data);
                try {
                    AlbumsBean albumsBean = new Gson().fromJson(data, AlbumsBean.class);
                    int state = albumsBean.getState();
                    // State 100 carries data, 120 triggers a key refresh through App, and 101
                    // shows a fixed network error toast. Any other state does nothing.
                    if (state == 100) {
                        dataEntityList = albumsBean.getData();
                        if(dataEntityList != null && dataEntityList.size()>0){
                            for(int i=0;i<dataEntityList.size();i++){
                                String image = dataEntityList.get(i).getImage();
                                sourceImageList.add(image);
                            }
                        }
                        // The viewer config and the options are created only when at least one
                        // entry exists, and the adapter is set under the same condition. A tap
                        // therefore cannot reach a null config.
                        if (dataEntityList != null && dataEntityList.size() > 0) {
                            config = TransferConfig.build()
                                    .setSourceImageList(sourceImageList)
                                    .setMissPlaceHolder(R.drawable.default_shop)
                                    .setErrorPlaceHolder(R.drawable.default_shop)
                                    .setProgressIndicator(new ProgressPieIndicator())
                                    .setIndexIndicator(new NumberIndexIndicator())
                                    .setJustLoadHitImage(true)
                                    .setImageLoader(Glide4ImageLoader.with(getApplicationContext()))
                                    .create();
                            options = new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.default_shop)
                                    .placeholder(R.drawable.default_shop);
                        }
                        if (dataEntityList != null && dataEntityList.size() > 0) {
                            gvImages.setAdapter(new AlbumsAdapter(dataEntityList));
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(mContext, "网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the viewer reference only when the viewer is not currently displayed.
        if (!transferee.isShown()) transferee = null;
    }

    /**
     * Binds album entries to grid cells, reusing row views through a ViewHolder stored as the
     * view's tag.
     */
    public class AlbumsAdapter extends BaseAdapter{
        private List<AlbumsBean.DataEntity> list;

        public AlbumsAdapter(List<AlbumsBean.DataEntity> list) {
            this.list = list;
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
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
              viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image and caption are rebound on every call, because a recycled view still shows
            // its previous entry.
            Glide.with(mContext).load(list.get(position).getImage()).apply(options).into(viewHolder.imageView);
            viewHolder.text.setText(list.get(position).getName());
            // A new listener is attached on each bind so that the captured position matches the
            // current entry, not the one the recycled view last showed.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid position maps directly to an index in sourceImageList, because both are
                    // filled from dataEntityList in the same order.
                    config.setNowThumbnailIndex(position);
                    config.setOriginImageList(wrapOriginImageViewList(sourceImageList));
                    transferee.apply(config).show();
                }
            });
            return convertView;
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
}
