/*
 * Tests the Room DAO against a fresh in-memory database built before each test. Main-thread
 * queries are allowed so that the RxJava results can be read with blocking calls. One test walks
 * records through insert, lookup, update and delete and relies on a unique md5 column. The other
 * checks that the list stream emits again after a change.
 */
package ru.dalnoto.qr_receipt.repo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteConstraintException;

import io.reactivex.subscribers.TestSubscriber;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.dalnoto.qr_receipt.models.QRRecord;

@RunWith(RobolectricTestRunner.class)
public class QRDaoTest {
    private QRDao dao;

    @Before
    public void openDatabase() {
        dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build().qrDao();
    }

    /**
     * Only the name and md5 vary; the recipient, sum and text prefix are fixed, and the payment
     * text carries the name.
     */
    private static QRRecord record(String name, String md5) {
        return new QRRecord(name, "ООО Вода", "100", "ST00012|Name=" + name, md5);
    }

    @Test
    public void storesFindsUpdatesAndDeletesWithUniqueMd5() {
        dao.insert(record("Вода", "a"));
        dao.insert(record("Газ", "b"));
        try {
            // This md5 repeats the first insert, so the insert must throw a constraint error; the
            // empty catch is the passing case.
            dao.insert(record("Вода ещё раз", "a"));
            fail("a second record with the same md5 was stored");
        } catch (SQLiteConstraintException expected) {
        }

        List<QRRecord> all = dao.getAllQrCodes().blockingFirst();
        assertEquals(2, all.size());
        // The first listed record is taken to be the water one, which the name check below
        // confirms for this insertion order.
        QRRecord water = all.get(0);
        assertEquals(QRRecord.TYPE_PAYMENT, water.type);
        assertEquals("Вода", dao.getById(water.id).blockingGet().name);
        // An id 100 past a real one has no row, so the Maybe completes without a value.
        assertTrue(dao.getById(water.id + 100).isEmpty().blockingGet());
        // exists gives 1 for a stored md5 and 0 for an unknown one.
        assertEquals(1, (int) dao.exists("a").blockingGet());
        assertEquals(0, (int) dao.exists("c").blockingGet());

        water.name = "Вода июнь";
        dao.update(water);
        assertEquals("Вода июнь", dao.getById(water.id).blockingGet().name);

        dao.delete(water);
        // getAll lists the same table as getAllQrCodes; after the delete, one of the two records
        // is left and its md5 is free again.
        assertEquals(1, dao.getAll().blockingFirst().size());
        assertEquals(0, (int) dao.exists("a").blockingGet());
    }

    @Test
    public void listIsEmittedAgainAfterEachChange() {
        TestSubscriber<List<QRRecord>> lists = dao.getAll().test();
        // The first emission is the empty table, and the insert triggers a second one that holds
        // one record.
        lists.awaitCount(1);
        dao.insert(record("Вода", "a"));
        lists.awaitCount(2);
        assertEquals(0, lists.values().get(0).size());
        assertEquals(1, lists.values().get(1).size());
        lists.dispose();
    }
}
