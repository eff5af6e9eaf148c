package ru.dalnoto.qr_receipt.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.models.STField;

/**
 * Lists STField items; rows whose field is already set are hidden rather than removed, so
 * positions still match mDataset.
 */
public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.ViewHolder> {
    private static final String CLASS_NAME = "RECYCLER_ADAPTER";



    private ArrayList<STField> mDataset;

    public ArrayList<STField> getmDataset() {
        return mDataset;
    }

    public void setmDataset(ArrayList<STField> mDataset) {
        this.mDataset = mDataset;
    }

    //слушатель нажатия на ячейку списка
    private AdapterClickListener  clickListener;

    /**
     * Each adapter keeps its own listener, and its rows send their clicks to it.
     */
    public FieldsAdapter(ArrayList<STField> mDataset, AdapterClickListener listener) {
        this.mDataset = mDataset;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, null is returned to RecyclerView, which expects a non-null holder.
        ViewHolder h = null;
        // Не забываем указать View, которая будет у нас лежать в элементе списка
        try {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_list_row, parent, false);
            h = new ViewHolder(v);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return h;
    }

    @Override
    public void onBindViewHolder(FieldsAdapter.ViewHolder holder, int position) {
        // Получаем объект элемента списка, из которого будем извлекать данные
        STField field = mDataset.get(position);
        holder.txtFieldName.setText(field.title);
        holder.txtFieldKey.setText(field.name);

        // Both branches are needed because holders are recycled; without the else, a reused row
        // would stay hidden.
        if(field.isSet) holder.itemView.setVisibility(View.GONE);
        else holder.itemView.setVisibility(View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /** TODO надо посмотреть можно ли сделать лучше*/
    public void updateAdapterData() {this.notifyDataSetChanged();}

    /**
     * В данной реализации ViewHolder отвечает и за осуществление OnClick
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtFieldName;
        public TextView txtFieldKey;


        public ViewHolder(View itemView) {
            super (itemView);

            txtFieldName = itemView.findViewById(R.id.txtFieldName);
            txtFieldKey = itemView.findViewById(R.id.txtFieldKey);

            itemView.setOnClickListener(this); //a View call the OnClickListener()
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while layout is pending, and the listener
            // receives it unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }


}
