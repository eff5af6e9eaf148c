package ru.dalnoto.qr_receipt.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.models.QRRecord;

/**
 * Shows QR records with a per-row selection mark; selection is tracked by adapter position, not by
 * record.
 */
public class QrListAdapter extends RecyclerView.Adapter<QrListAdapter.ViewHolder> {
    private static final String CLASS_NAME = "QR_LIST_ADAPTER";
    private static final int ANIMATION_DURATION = 300;

    private Context context;

    private List<QRRecord> mDataset;

    public List<QRRecord> getmDataset() {
        return mDataset;
    }

    /**
     * Replacing the data refreshes the list and drops the marks, since old positions may point at
     * different records; the listener is told that nothing is marked.
     */
    public void setmDataset(List<QRRecord> mDataset) {
        this.mDataset = mDataset;
        if (!selected.isEmpty()) {
            selected.clear();
            listener.onMark(0);
        }
        updateAdapterData();
    }

    //Список для хранения состояние отмеченности рисунком пункта списка
    private ArrayList<String> selected = new ArrayList<>();

    /**
     * The live list is returned, so callers see and can change the selection directly.
     */
    public List<String> getSelected() {
        return selected;
    }

    /**
     * Интерфейс для взаимодействия с владельцем адаптера
     */
    public interface QrListAdapterListenerInterface{
        /**
         * Событие вызывается при удалении строк
         * @param records - удаляемые строки
         */
        void onDelete(List<QRRecord> records);

        /**
         * Событие вызывается при изменении количества выбранных элементов
         * @param marked - выбранные элементы
         */
        void onMark(int marked);

        /**
         * Событие вызывается при клике на строке
         * @param record - строка, на которой произошел клик
         */
        void onClick(QRRecord record);
    }

    //слушатель событий
    private QrListAdapterListenerInterface listener;

    /**
     * Конструктор адаптера
     * @param ctx - контекст
     * @param mDataset - набор данных для отображения
     * @param listener - слушатель событий
     */
    public QrListAdapter(Context ctx, List<QRRecord> mDataset,
                         QrListAdapterListenerInterface listener) {
        Log.d(CLASS_NAME,"constructor QrListAdapter") ;
        // The context is only used to read the currency suffix for the sum.
        context = ctx;
        this.mDataset = mDataset;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(CLASS_NAME,"onCreateViewHolder") ;

        // Не забываем указать View, которая будет у нас лежать в элементе списка
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Получаем объект элемента списка, из которого будем извлекать данные
        QRRecord qrRecord = mDataset.get(position);
        Log.d(CLASS_NAME,"onBindViewHolder position:"+position+" "+qrRecord.name);
        holder.txtQrName.setText(qrRecord.name);
        holder.txtQrRecepient.setText(qrRecord.recipient);
        /*
         * Сумма за покупку находится в строке в виде целочисленного значения
         * необходимо отделить в ней десятые и сотые части целого значения.
         * A code without Sum is stored with an empty sum and is shown as 0.00.
         */
        holder.txtQrSum.setText(String.format("%.2f ",BigDecimal.valueOf(Long.parseLong(qrRecord.sum.isEmpty() ? "0" : qrRecord.sum), 2))+context.getString(R.string.qrview_sum_r));

        // Rows are redrawn from selected on every bind, since recycled holders carry the previous
        // row's icon state.
        if( selected.contains(Integer.toString(position)) ) {
            holder.showCheckIcon(true,0); //fill not animate
        } else {
            holder.showCheckIcon(false,0);
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void updateAdapterData() {
        this.notifyDataSetChanged();
    }

    /**
     * Records are collected first and removed afterwards, because removing by index while
     * iterating would shift the remaining positions.
     */
    public void deleteSelectedRows(){
        ArrayList<QRRecord> deletedItems = new ArrayList<>();
        for(String rowPosition : selected){
            int pos = Integer.parseInt(rowPosition);
            deletedItems.add(mDataset.get(pos));
        }
        this.selected.clear();

        // Removal is by object, so with equal records in the list the first match is removed.
        for(QRRecord record : deletedItems) mDataset.remove(record);

        updateAdapterData();

        // The listener is told only after the list has been updated and redrawn.
        listener.onDelete(deletedItems);
    }

    /**
     * Функция не очищает объекты в mDataset
     * @param rv - recyclerView, с объектами списка которого работает QrListAdapter
     */
    public void clearSelected(RecyclerView rv) {
        // Only holders that are currently on screen are redrawn; off-screen rows are reset when
        // they are bound again.
        ViewHolder holder;
        for(String rowPosition : selected){
            holder = (ViewHolder)rv.findViewHolderForAdapterPosition(Integer.parseInt(rowPosition));
            if(holder != null){
                holder.showCheckIcon(false,0);
            }
        }
        this.selected.clear();
    }

    /**
     * В данной реализации ViewHolder отвечает и за осуществление OnClick
     * В данном случае - быстрое касание или long click
     * Определяется объект R.id.imgDelete для удаления записи из списка
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /*
         * Пример использования Butter knife
         */
        @BindView(R.id.txtQrName) TextView txtQrName;
        @BindView(R.id.txtQrRecepient) TextView txtQrRecepient;
        @BindView(R.id.txtQrSum) TextView txtQrSum;
        @BindView(R.id.imgDelete) ImageView imgDelete;

        //флаг управляет содержимым полей отвечающих за удаление записи
        private boolean isDeleteVisible = true;

        public ViewHolder(View itemView) {
            super (itemView);
            Log.d(CLASS_NAME,"constructor ViewHolder") ;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this); //a View call the OnClickListener()

            //определяем слушателя нажатия и удержания на элемента списка
            itemView.setOnLongClickListener(v -> {
                Log.d(CLASS_NAME, "v.setOnLongClickListener isDeleteVisible:" + isDeleteVisible);
                // While the list is being refreshed the row has no position, and nothing is marked.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;

                showCheckIcon(!isDeleteVisible);

                int position = getAdapterPosition();

                if (isDeleteVisible) {
                    // Positions are stored as strings, so remove(String) removes by value, not by
                    // index.
                    selected.add(Integer.toString(position));
                } else {
                    selected.remove(Integer.toString(position));
                }

                Log.d(CLASS_NAME, "selected " + selected.size());

                listener.onMark(selected.size());
                return true;
            });

            //определяем слушателя нажатия на кнопку "удалить" в строке списка
            imgDelete.setOnClickListener(v -> {
                Log.d(CLASS_NAME, "imgDelete.setOnClickListener");
                //TODO неплохо было бы сделать анимация удаления, можно как решение без анимации использовать Handler
            });

            // New holders start unmarked, with no animation.
            showCheckIcon(false,0);
        }

        public void showCheckIcon(boolean flag){
            showCheckIcon(flag,ANIMATION_DURATION);
        }

        /**
         * duration is accepted but ignored; visibility changes at once.
         */
        public void showCheckIcon(boolean flag, int duration){
            Log.d(CLASS_NAME, "showCheckIcon flag:" + flag);

            // INVISIBLE rather than GONE keeps the row layout stable.
            imgDelete.setVisibility((flag)? View.VISIBLE : View.INVISIBLE); //пока не использую анимацию

            isDeleteVisible = flag;
        }

        @Override
        public void onClick(View v) {
            Log.d(CLASS_NAME, "ViewHolder.onClick");
            // While the list is being refreshed the row has no position, and the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            //получаем запись из списка связанную с позицией касания
            QRRecord record = mDataset.get(getAdapterPosition());
            //сообщаем слушателю об операции Клика на записи
            listener.onClick(record);
        }
    }
}
