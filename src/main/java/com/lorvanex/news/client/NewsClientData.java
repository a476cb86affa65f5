package com.lorvanex.news.client;

import com.lorvanex.news.data.DailyBucket;
import com.lorvanex.news.data.NewsCensus;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.news.network.S2CNewsDataPacket;

/**
 * Client-side copy of the last digest the server sent; the news screen reads it every frame.
 */
public final class NewsClientData {

    private static final NewsClientData INSTANCE = new NewsClientData();
    public static NewsClientData get() { return INSTANCE; }
    private NewsClientData() { }

    /** False until the first digest arrives. */
    public boolean hasData = false;
    public DailyBucket daily;
    public DailyBucket weekly;
    public DailyBucket monthly;
    public NewsCensus census = NewsCensus.empty();
    public NewsLiveData live = NewsLiveData.empty();

    public void update(S2CNewsDataPacket msg) {
        daily = DailyBucket.load(msg.daily);
        weekly = DailyBucket.load(msg.weekly);
        monthly = DailyBucket.load(msg.monthly);
        census = NewsCensus.load(msg.census);
        live = NewsLiveData.load(msg.live);
        hasData = true;
    }
}
