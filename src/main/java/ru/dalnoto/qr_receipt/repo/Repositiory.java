package ru.dalnoto.qr_receipt.repo;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.dalnoto.qr_receipt.models.QRRecord;
import ru.dalnoto.qr_receipt.repo.db.QRDao;

// Класс хранилище данных, используемый для получения данных из БД
public class Repositiory {
    private QRDao dao; //Ссылка на DAO

    //Конструктор, инициализирующий доступ к DAO
    public Repositiory(QRDao dao) {
        this.dao = dao;
    }

    //Получение списка QR-кодов
    public Flowable<List<QRRecord>> getAllQrList(){
        // The query runs on the IO scheduler and results arrive on the main thread, re-emitting
        // whenever tbl_qrlist changes.
        return dao.getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //Сохранение QR-кода одной транзакцией
    public Completable saveQrCode(QRRecord qrRecord){
        return Completable.fromAction(() -> {
            // An id of 0 or less means the record was never stored, so it is inserted; a positive
            // id updates the existing row.
            if (qrRecord.id > 0){
                dao.update(qrRecord);
            } else {
                dao.insert(qrRecord);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //Удаление QR-кода одной транзакцией
    public Completable deleteQrCode(QRRecord qrRecord) {
        // Only the id is used to find the row, so a record with an unsaved id of 0 deletes
        // nothing.
        return Completable.fromAction(()-> dao.delete(qrRecord))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
