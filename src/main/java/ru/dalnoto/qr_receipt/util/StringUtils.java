/*
 * Holds two static string helpers: one rewrites Latin-1 characters into Cyrillic letters through a
 * fixed table while keeping each character's case, and one returns the lowercase hex MD5 digest of
 * a string.
 */
package ru.dalnoto.qr_receipt.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class StringUtils {

    public static String decodeCp1251toUtf8(String text){

        // Keys are lowercase Latin-1 characters and values are Cyrillic letters, so an upper-case
        // input reaches its key by being lowered first. "×" and "ß" have no separate case form
        // here, are never seen as upper, and so map straight to capitals.
        HashMap<String, String> standart = new HashMap<String, String>(){
            {
                put("à","а");
                put("á","б");
                put("â","в");
                put("ã","г");
                put("ä","д");
                put("å","е");
                put("æ","ж");
                put("ç","з");
                put("è","и");
                put("é","й");
                put("ê","к");
                put("ë","л");
                put("ì","м");
                put("í","н");
                put("î","о");
                put("ï","п");
                put("ð","р");
                put("ñ","с");
                put("ò","т");
                put("ó","у");
                put("ô","ф");
                put("õ","х");
                put("ö","ц");
                put("÷","ч");
                put("×","Ч");
                put("ø","ш");
                put("ù","щ");
                put("ú","ъ");
                put("û","ы");
                put("ü","ь");
                put("ý","э");
                put("þ","ю");
                put("ÿ","я");
                put("ß","Я");
                put("¸","ё");
                put("¨","Ё");
            }
        };

        String result = "";
        for (int i=0; i<text.length(); i++) {
            String chars = text.substring(i, i + 1);
            // Only characters that toLowerCase changes count as upper; those without case, such
            // as digits, punctuation or the signs that stand for some letters, do not.
            boolean isUpper = chars.compareTo(chars.toLowerCase()) != 0;
            String char_lower = chars.toLowerCase();
            // Characters not in the table, such as ASCII, pass through unchanged. Example: "À"
            // lowers to "à", maps to "а", and is raised back to "А".
            if (standart.containsKey(char_lower)) {
                String utf_char = standart.get(char_lower);
                if (isUpper) { utf_char = utf_char.toUpperCase(); }
                chars = utf_char;
            }
            result += chars; }
        return result;
    }

    public static String md5(String in) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(in.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 gives "ff" and not a
                // sign-extended value. Padding makes 10 read "0a", which keeps 32 hex digits for
                // the 16 digest bytes.
                String hex = Integer.toHexString(hash[i] & 0xFF);
                while (hex.length() < 2) hex = "0" + hex;
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
