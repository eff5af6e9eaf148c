package ru.dalnoto.qr_receipt.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalnoto.qr_receipt.R;

/**
 * Lists code entries from a JSONArray; each element is expected to be an object with "cod" and
 * "title" strings.
 */
public class TechCodeAdapter extends RecyclerView.Adapter<TechCodeAdapter.ViewHolder> {
    private static final String CLASS_NAME = "TECHCODE_ADAPTER";

    private static final int layoutId = R.layout.tech_code_list_row;

    private JSONArray mDataset;

    public JSONArray getmDataset() {
        return mDataset;
    }

    public void setmDataset(JSONArray mDataset) {
        this.mDataset = mDataset;
    }

    //слушатель нажатия на ячейку списка
    private AdapterClickListener  clickListener;

    /**
     * As in FieldsAdapter, each adapter keeps its own listener for its rows' clicks.
     */
    public TechCodeAdapter(JSONArray mDataset, AdapterClickListener listener) {
        this.mDataset = mDataset;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // On an inflation error a null holder is returned.
        ViewHolder h = null;
        try {
            // Не забываем указать View, которая будет у нас лежать в элементе списка
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            h = new ViewHolder(v);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return h;
    }

    @Override
    public void onBindViewHolder(TechCodeAdapter.ViewHolder holder, int position) {
        // Получаем объект элемента списка, из которого будем извлекать данные
        try {
            // A missing key or non-object element is only logged, and the recycled holder keeps
            // its previous text.
            JSONObject codObj = mDataset.getJSONObject(position);
            holder.txtCode.setText(codObj.getString("cod"));
            holder.txtFieldName.setText(codObj.getString("title"));
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null dataset makes this throw, so the array must be set before the list is displayed.
        return mDataset.length();
    }

    /** TODO надо посмотреть можно ли сделать лучше*/
    public void updateAdapterData() {this.notifyDataSetChanged();}

    /**
     * Клик по строке передаётся общему слушателю адаптера
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtCode;
        public TextView txtFieldName;

        public ViewHolder(View itemView) {
            super (itemView);

            txtCode = itemView.findViewById(R.id.txtCode);
            txtFieldName = itemView.findViewById(R.id.txtFieldName);

            itemView.setOnClickListener(this); //a View call the OnClickListener()
        }

        @Override
        public void onClick(View v) {
            // Clicks are routed to this adapter's listener and may carry NO_POSITION (-1).
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }


}
