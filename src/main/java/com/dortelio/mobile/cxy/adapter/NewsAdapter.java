/*
 * Shows news cards in a RecyclerView, and binds each one from the first article in its card.
 * setNewsCards swaps in the list that the adapter reads for binding and counting. onBindViewHolder
 * picks the row style from the card's newsType. It also sets a click handler that opens
 * InformationDetailActivity with that article, the card's id and its type. Pictures load through
 * the shared ImageLoader using the application's display options.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.Article;
import com.dortelio.mobile.cxy.bean.NewsCard;
import com.dortelio.mobile.cxy.view.InformationDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<NewsCard> newsCards;

    public NewsAdapter(Context context) {
        this.context = context;
        newsCards = new ArrayList<>();
    }

    public void setNewsCards(List<NewsCard> newsCards) {
        this.newsCards = newsCards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every card must hold at least one article. Only the first article is shown, and only the
        // first is sent on click.
        final NewsCard newsCard = newsCards.get(position);
        final Article article = newsCard.getArticles().get(0);
        ((MyHolder) holder).aQuery.id(R.id.card_view).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", article);
                // The article travels in a Bundle as a Serializable under "data", while id and
                // type are plain extras; putExtras merges the bundle's entries into the same
                // intent.
                intent.putExtra("id", newsCard.getId());
                intent.putExtra("type", newsCard.getNewsType());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // newsType chooses the row style. 0 shows title and text and hides the picture. 1 shows
        // title and picture and hides the description. 2 shows title, digest and picture. Any
        // other value leaves the row's text unset. Both are shown first, as a recycled row may
        // have hidden either.
        ((MyHolder) holder).aQuery.id(R.id.tv_describe).visibility(View.VISIBLE);
        ((MyHolder) holder).aQuery.id(R.id.img_picture).visibility(View.VISIBLE);
        switch (newsCard.getNewsType()) {
            case 0:
                ((MyHolder) holder).aQuery.id(R.id.tv_title).text(article.getTitle());
                ((MyHolder) holder).aQuery.id(R.id.tv_time).text(newsCard.getTime());
                ((MyHolder) holder).aQuery.id(R.id.tv_describe).text(article.getContent());
                ((MyHolder) holder).aQuery.id(R.id.img_picture).visibility(View.GONE);
                break;

            case 1:
                ((MyHolder) holder).aQuery.id(R.id.tv_title).text(article.getTitle());
                ((MyHolder) holder).aQuery.id(R.id.tv_time).text(newsCard.getTime());
                ((MyHolder) holder).aQuery.id(R.id.tv_describe).visibility(View.GONE);
                // ImageLoader is given the ImageView held by the row's holder rather than an
                // AQuery lookup, and loads the picture into it asynchronously.
                ImageLoader.getInstance().displayImage(article.getPictureurl(), ((MyHolder) holder).img_picture, CXYApplication.options);
                break;

            case 2:
                ((MyHolder) holder).aQuery.id(R.id.tv_title).text(article.getTitle());
                ((MyHolder) holder).aQuery.id(R.id.tv_time).text(newsCard.getTime());
                ((MyHolder) holder).aQuery.id(R.id.tv_describe).text(article.getDigest());
                ImageLoader.getInstance().displayImage(article.getPictureurl(), ((MyHolder) holder).img_picture, CXYApplication.options);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The list set by setNewsCards must not be null, because its size is read directly here.
        return newsCards.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;

        ImageView img_picture;

        public MyHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
            // Looked up once per holder so that every bind can hand the same ImageView to
            // ImageLoader.
            img_picture = (ImageView) view.findViewById(R.id.img_picture);
        }
    }

}
