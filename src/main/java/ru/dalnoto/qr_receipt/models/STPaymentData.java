/*
 * Parses and rebuilds payment strings in the ST text format. The format has a header made of the
 * two-letter signature, a four-character version, a charset digit and one separator character,
 * followed by key=value fields split by that separator. The constructor fills a fixed, ordered
 * list of STField descriptors with titles from Android string resources. parse checks the
 * signature and version, splits the fields into a map with lowercase keys, and copies matching
 * values into the descriptors while counting the required ones. toString, getUnusedFields and
 * getFilledFieldsCount all read that same descriptor list, so they reflect the latest parse plus
 * any edits callers make to the fields.
 */
package ru.dalnoto.qr_receipt.models;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import ru.dalnoto.qr_receipt.R;

public class STPaymentData {
    /**
     * Equals the number of fields the constructor marks required (Name, PersonalAcc, BankName,
     * BIC, CorrespAcc). parse reports PARSE_REQUIRED_FIELDS_EMPTY when fewer of them appear in the
     * data.
     */
    public static final int REQUIRED_FIELDS_COUNT = 5;

    public static final int CHARSET_CP1251 = 1;
    public static final int CHARSET_UTF8 = 2;
    public static final int CHARSET_KOI8R = 3;

    private final String SIGNATURE = "ST";
    private final ArrayList<String> SUPPORT_VERSION = new ArrayList<>();
    /**
     * The order of this list is the order in which toString writes fields. Its entries are handed
     * out to callers through getFIELDS_LIST and getStField.
     */
    private final ArrayList<STField> FIELDS_LIST = new ArrayList<>();

    private String rawData = "";
    /**
     * These are defaults until a parse reaches a supported version; getCharset and getSeparator
     * fall back to the current values.
     */
    private int charset = 0;
    private String separator = "|";
    private Context context;
    private int requiredCounter = 0;

    public static final int PARSE_ERROR = -1;
    public static final int PARSE_OK = 0;
    public static final int PARSE_NOT_ST_FORMAT = 1;
    public static final int PARSE_INVALID_VERSION = 2;
    public static final int PARSE_REQUIRED_FIELDS_EMPTY = 3;

    public STPaymentData(Context context) {
        this.context = context;
        SUPPORT_VERSION.add("0001");
        // Fields built with required set to true count toward requiredCounter. Sum and AddAmount
        // are flagged as sums, so STField.getValue shows them as two-decimal amounts.
        FIELDS_LIST.add(new STField("Name", context.getString(R.string.st_name_title), 160, true));
        FIELDS_LIST.add(new STField("PersonalAcc", context.getString(R.string.st_personalacc_title), 20, true));
        FIELDS_LIST.add(new STField("BankName", context.getString(R.string.st_bankname_title), 45, true));
        FIELDS_LIST.add(new STField("BIC", context.getString(R.string.st_bic_title), 9, true));
        FIELDS_LIST.add(new STField("CorrespAcc", context.getString(R.string.st_correspacc_title), 20, true));
        FIELDS_LIST.add(new STField("Sum", context.getString(R.string.st_sum_title), 18, false, true));
        FIELDS_LIST.add(new STField("Purpose", context.getString(R.string.st_purpose_title), 210));
        FIELDS_LIST.add(new STField("PayeeINN", context.getString(R.string.st_payeeinn_title), 12));
        FIELDS_LIST.add(new STField("PayerINN", context.getString(R.string.st_payerinn_title), 12));
        FIELDS_LIST.add(new STField("DrawerStatus", context.getString(R.string.st_drawerstatus_title), 2));
        FIELDS_LIST.add(new STField("KPP", context.getString(R.string.st_kpp_title), 9));
        FIELDS_LIST.add(new STField("CBC", context.getString(R.string.st_cbc_title), 20));
        FIELDS_LIST.add(new STField("OKTMO", context.getString(R.string.st_oktmo_title), 11));
        FIELDS_LIST.add(new STField("PaytReason", context.getString(R.string.st_paytreason_title), 2));
        FIELDS_LIST.add(new STField("TaxPeriod", context.getString(R.string.st_taxperiod_title), 10));
        FIELDS_LIST.add(new STField("DocNo", context.getString(R.string.st_docno_title), 15));
        FIELDS_LIST.add(new STField("DocDate", context.getString(R.string.st_docdate_title), 10));
        FIELDS_LIST.add(new STField("TaxPaytKind", context.getString(R.string.st_taxpaytkind_title), 2));

        FIELDS_LIST.add(new STField("LastName", context.getString(R.string.st_lastname_title), 1024, false));
        FIELDS_LIST.add(new STField("FirstName", context.getString(R.string.st_firstname_title), 1024, false));
        FIELDS_LIST.add(new STField("MiddleName", context.getString(R.string.st_middlename_title), 1024, false));
        FIELDS_LIST.add(new STField("PayerAddress", context.getString(R.string.st_payeraddress_title), 1024, false));
        FIELDS_LIST.add(new STField("PersonalAccount", context.getString(R.string.st_personalaccount_title), 1024, false));
        FIELDS_LIST.add(new STField("DocIdx", context.getString(R.string.st_docidx_title), 1024, false));
        FIELDS_LIST.add(new STField("PensAcc", context.getString(R.string.st_pensacc_title), 14));
        FIELDS_LIST.add(new STField("Contract", context.getString(R.string.st_contract_title), 1024, false));
        FIELDS_LIST.add(new STField("PersAcc", context.getString(R.string.st_persacc_title), 1024, false));
        FIELDS_LIST.add(new STField("Flat", context.getString(R.string.st_flat_title), 1024, false));
        FIELDS_LIST.add(new STField("Phone", context.getString(R.string.st_phone_title), 20));
        FIELDS_LIST.add(new STField("PayerIdType", context.getString(R.string.st_payeridtype_title), 1024, false));
        FIELDS_LIST.add(new STField("PayerIdNum", context.getString(R.string.st_payeridnum_title), 1024, false));
        FIELDS_LIST.add(new STField("ChildFio", context.getString(R.string.st_childfio_title), 1024, false));
        FIELDS_LIST.add(new STField("BirthDate", context.getString(R.string.st_birthdate_title), 10));
        FIELDS_LIST.add(new STField("PaymTerm", context.getString(R.string.st_paymterm_title), 1024, false));
        FIELDS_LIST.add(new STField("PaymPeriod", context.getString(R.string.st_paymperiod_title), 1024, false));
        FIELDS_LIST.add(new STField("Category", context.getString(R.string.st_category_title), 1024, false));
        FIELDS_LIST.add(new STField("ServiceName", context.getString(R.string.st_servicename_title), 1024, false));
        FIELDS_LIST.add(new STField("CounterId", context.getString(R.string.st_counterid_title), 1024, false));
        FIELDS_LIST.add(new STField("CounterVal", context.getString(R.string.st_counterval_title), 1024, false));
        FIELDS_LIST.add(new STField("QuittId", context.getString(R.string.st_quittid_title), 1024, false));
        FIELDS_LIST.add(new STField("QuittDate", context.getString(R.string.st_quittdate_title), 1024, false));
        FIELDS_LIST.add(new STField("InstNum", context.getString(R.string.st_instnum_title), 1024, false));
        FIELDS_LIST.add(new STField("ClassNum", context.getString(R.string.st_classnum_title), 1024, false));
        FIELDS_LIST.add(new STField("SpecFio", context.getString(R.string.st_specfio_title), 1024, false));
        FIELDS_LIST.add(new STField("AddAmount", context.getString(R.string.st_addamount_title), 18, false, true));
        FIELDS_LIST.add(new STField("RuleId", context.getString(R.string.st_ruleid_title), 1024, false));
        FIELDS_LIST.add(new STField("ExecId", context.getString(R.string.st_execid_title), 1024, false));
        FIELDS_LIST.add(new STField("RegType", context.getString(R.string.st_regtype_title), 1024, false));
        FIELDS_LIST.add(new STField("UIN", context.getString(R.string.st_uin_title), 1024, false));
        FIELDS_LIST.add(new STField("TechCode", context.getString(R.string.st_techcode_title), 1024, false));
    }


    public int parse(String data) {
        return parse(data, false);
    }

    /**
     * Each stage narrows the result: data without the ST signature stays PARSE_NOT_ST_FORMAT, and
     * an unknown version gives PARSE_INVALID_VERSION. Only after both checks pass are rawData,
     * charset and separator replaced. With lenientParse, a segment that has no text after "=", or
     * no "=" at all, still sets its field to an empty value.
     */
    public int parse(String data, boolean lenientParse) {
        int result = PARSE_NOT_ST_FORMAT;
        // Reset so that the count covers only this call's data.
        requiredCounter = 0;
        if(isStPaymentData(data)) {
            result = PARSE_INVALID_VERSION;
            if(isSupportedVersion(data)) {
                rawData = data;
                charset = getCharset(data);
                separator = getSeparator(data);
                HashMap<String, String> fields = getFieldsFromData(data, lenientParse);
                result = PARSE_OK;
                for (STField field: FIELDS_LIST) {
                    // Keys are lowercased on both sides, so "name=" and "NAME=" both match. Data
                    // keys with no matching field are dropped.
                    if (fields.containsKey(field.getName())) {
                        field.value = fields.get(field.getName());
                        field.isSet = true;
                        if (field.required) {
                            requiredCounter++;
                        }
                    } else {
                        // The field's previous value is left as it is. toString and
                        // getFilledFieldsCount look at value, not at isSet.
                        field.isSet = false;
                    }
                }
                // Map keys are unique, so each required field counts at most once, and the count
                // reaches five only when all five required fields were found.
                if(requiredCounter < REQUIRED_FIELDS_COUNT) {
                    result = PARSE_REQUIRED_FIELDS_EMPTY;
                }
            }
        }
        return result;
    }


    /**
     * Rebuilds the string from the descriptors in list order, writing each field's raw trimmed
     * value rather than the getValue formatting, and putting a separator after every field
     * including the last. Example with separator "|": ST00012|Name=Shop|Sum=1050|.
     */
    @Override
    public String toString() {
        // The charset digit is always written as CHARSET_UTF8, whatever charset held at parse time.
        String result = SIGNATURE + SUPPORT_VERSION.get(0) + CHARSET_UTF8 + separator;
        for (STField field: FIELDS_LIST) {
            Log.d("STPD",
                    field.name + ": " + field.value + " isset:" + field.isSet);
            // Blank values are skipped, so an empty field never appears as "Key=".
            if (field.value.trim().length() > 0) {
                result += field.name + "=" + field.value.trim() + separator;
            }
        }

        return result;
    }

    private boolean isStPaymentData(String data) {
        boolean result = false;
        // The length check keeps substring(0, 2) from throwing on short input.
        if (data.length() > 1) {
            result = (data.substring(0, 2).compareTo(SIGNATURE) == 0);
        }
        return result;
    }

    private boolean isSupportedVersion(String data) {
        boolean result = false;
        // More than six characters guarantees that the version at indexes 2 to 5 and the charset
        // digit at index 6 exist. "ST0001" alone fails.
        if (data.length() > 6) {
            String version = data.substring(2, 6);
            result = SUPPORT_VERSION.contains(version);
        }
        return result;
    }

    // Validates the charset digit but keeps the current charset value
    private int getCharset(String data) {
        int result = charset;
        try {
            // A non-digit at index 6 only prints a stack trace, and parsing continues.
            Integer.parseInt(data.substring(6, 7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getSeparator(String data) {
        String result = separator;
        try {
            // Index 7 holds the separator. For a seven-character string such as "ST00012" the
            // substring throws and the previous separator is kept.
            result = data.substring(7, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private HashMap<String, String> getFieldsFromData(String data, boolean allowNoValue) {
        // A segment must split into more parts than this. In strict mode, "Name=" is dropped
        // because split discards the trailing empty string; in lenient mode it is stored with an
        // empty value.
        int maxIterator = (allowNoValue ? 0 : 1);
        HashMap<String, String> result = new HashMap<>();
        // split takes a regex, so a pipe separator is escaped. The first element is the header,
        // for example "ST00012".
        String[] dataArr = data.split(separator.replace("|", "\\|"));
        int iterator = 0;
        for (String sData : dataArr) {
            // The key ends at the first "="; the value is all after it, so it may hold "=" too.
            String[] sFieldData = sData.split("=");
            // The iterator > 0 check skips the header element.
            if (iterator > 0 && sFieldData.length > maxIterator) {
                String value = "";
                if(sFieldData.length > 1) {
                    value = sData.substring(sData.indexOf("=") + 1).trim();
                }
                // A repeated key overwrites the earlier entry, so its last occurrence wins.
                result.put(sFieldData[0].toLowerCase(), value);
            }
            iterator++;
        }
        return result;
    }

    /**
     * Looks up a field by name without regard to case and returns the descriptor itself, or null
     * when no field has that name.
     */
    public STField getStField(String fieldName) {
        for (STField field: FIELDS_LIST) {
            if (field.getName().compareTo(fieldName.toLowerCase()) == 0) {
                return field;
            }
        }
        return null;
    }

    /**
     * Returns the internal list rather than a copy, so changes to its fields show up in toString
     * and in the counts.
     */
    public ArrayList<STField> getFIELDS_LIST() {
        return FIELDS_LIST;
    }

    /**
     * Before any parse, every field's isSet is false, so all fields are returned.
     */
    public ArrayList<STField> getUnusedFields() {
        ArrayList<STField> result = new ArrayList<>();
        for (STField field: FIELDS_LIST) {
            if (!field.isSet) {
                result.add(field);
            }
        }
        return result;
    }

    /**
     * Counts fields with non-blank values, but treats a lone Sum of exactly "0" as nothing filled.
     * For example, Sum="0" alone gives 0, while Sum="0" together with Name="Shop" gives 2.
     */
    public int getFilledFieldsCount() {
        int result = 0;
        boolean onlySumFilled = false;
        for (STField field: FIELDS_LIST) {
            if (!field.value.trim().isEmpty()) {
                result++;
                // The comparison uses the untrimmed value, so " 0" does not count as zero.
                if(field.name.compareTo("Sum") == 0 && field.value.compareTo("0") == 0) {
                    onlySumFilled = true;
                }
            }
        }
        if(result == 1 && onlySumFilled) {
            result = 0;
        }
        return result;
    }
}
