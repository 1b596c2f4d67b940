// Stand-in for the open.gps.gopens offline-map library's RenderView, which can't be had (its map
// renderer is not rebuilt): a plain view that shows the places of its model as points with their
// caption and snippet, placed by latitude and longitude within the view, the first one (the place
// itself) in red.
package open.gps.gopens.render.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import open.gps.gopens.render.model.RenderModel;
import open.gps.gopens.utils.Items;

public class RenderView extends View {
    private final RenderModel mModel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RenderView(RenderModel model) {
        super(model.getContext());
        mModel = model;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 238, 224));
        List<Items.Item> items = mModel.getItems().getItems();
        if (items.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (Items.Item item : items) {
            minLat = Math.min(minLat, item.getLat());
            maxLat = Math.max(maxLat, item.getLat());
            minLon = Math.min(minLon, item.getLon());
            maxLon = Math.max(maxLon, item.getLon());
        }
        float margin = Math.min(getWidth(), getHeight()) / 8f;
        float width = getWidth() - 2 * margin, height = getHeight() - 2 * margin;
        mPaint.setTextSize(Math.max(12f, getHeight() / 40f));
        for (int i = items.size() - 1; i >= 0; i--) {
            Items.Item item = items.get(i);
            float x = margin + (maxLon == minLon ? width / 2
                    : (float) ((item.getLon() - minLon) / (maxLon - minLon)) * width);
            float y = margin + (maxLat == minLat ? height / 2
                    : (float) ((maxLat - item.getLat()) / (maxLat - minLat)) * height);
            mPaint.setColor(i == 0 ? Color.RED : Color.BLUE);
            canvas.drawCircle(x, y, 8f, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(item.getCaption()), x + 12f, y + 5f, mPaint);
            canvas.drawText(String.valueOf(item.getSnippet()), x + 12f, y + 5f + mPaint.getTextSize(), mPaint);
        }
    }
}
