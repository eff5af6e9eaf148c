package ru.dalnoto.qr_receipt.repo.db;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import ru.dalnoto.qr_receipt.models.QRRecord;

//Интерфейс DAO(Data Access Objects), предоставляющий набор
//методов доступа к БД
public interface QRDao {
    //Получение коллекции QR-кодов
    Flowable<List<QRRecord>> getAllQrCodes();

    /**
     * Runs the same query as getAllQrCodes.
     */
    Flowable<List<QRRecord>> getAll();

    //Получение QR-кода по id
    Maybe<QRRecord> getById(long id);

    //Проверка уникальности QR-кода - если результат > 0, то запись уже существует
    Single<Integer> exists(String md5);

    //Вставка новой записи
    void insert(QRRecord qrRecord);

    //Удаление записи
    void delete(QRRecord qrRecord);

    //Обновление записи
    void update(QRRecord qrRecord);
}
