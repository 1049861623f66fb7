/*
 * Turns a 24-character hex EPC into a 13-digit EAN, and checks scanned 13- or 20-digit goods codes
 * against their last (check) digit. epcToean expands the hex to 96 bits with
 * hexString2binaryString, reads two fixed bit ranges as decimal numbers, joins them into 12 digits
 * and appends a check digit computed with weights 1 and 3. codeCheck recomputes that digit the
 * same way and, on a match, returns a three-character segment. Every failure shows a toast through
 * Util.showToast and returns an empty string.
 */
package com.bramevia.malls.buy.utils;

import android.text.TextUtils;

import com.bramevia.malls.buy.MyApplication;

public class Epc2Ean {
    public static String epcToean(String epc){
        String mainStrs[] = new String[3];
        String result = "";

        // TextUtils.isEmpty covers both null and the empty string.
        if(TextUtils.isEmpty(epc)){
                Util.showToast(MyApplication.instance,"EPC码不能为空！");
            return "";
        }
        if(epc.length()!=24){
            Util.showToast(MyApplication.instance,"请输入24位EPC码！");
            return "";
        }
        try {
            mainStrs[0] = epc.substring(3,9);
            mainStrs[1] = epc.substring(9,14);

            // 24 hex characters give 96 bits; a non-hex character throws NumberFormatException,
            // which is caught below.
            mainStrs[2] = hexString2binaryString(epc);

             // Bits 14 to 37 (24 bits) hold the company prefix and bits 38 to 57 (20 bits) the
             // item reference, each read base 2.
             Long companyPrefix = Long.parseLong(mainStrs[2].substring(14,38),2);
             Long itemReference = Long.parseLong(mainStrs[2].substring(38,58),2);

            // Both numbers are joined as decimal text, the company prefix as 7 digits and the item
            // reference as 5, leading zeros kept.
            String ean12 = String.format("%07d%05d", companyPrefix, itemReference);

            // EAN-13 check digit over the first 12 digits
            String oddSum = "" + (Long.parseLong(ean12.substring(0,1)) + Long.parseLong(ean12.substring(2,3))
                    + Long.parseLong(ean12.substring(4,5)) + Long.parseLong(ean12.substring(6,7))
                    + Long.parseLong(ean12.substring(8,9)) + Long.parseLong(ean12.substring(10,11)));
            String evenSum = "" + 3L * (Long.parseLong(ean12.substring(1,2)) + Long.parseLong(ean12.substring(3,4))
                    + Long.parseLong(ean12.substring(5,6)) + Long.parseLong(ean12.substring(7,8))
                    + Long.parseLong(ean12.substring(9,10)) + Long.parseLong(ean12.substring(11,12)));
            Long checkDigit = (Long.parseLong(oddSum) + Long.parseLong(evenSum)) % 10L;

            // Example for ean12 "400638133393": even indices give 4+0+3+1+3+9 = 20 and odd indices
            // give 0+6+8+3+3+3 = 23, times 3 = 69. The total 89 % 10 = 9, so the check digit is 10
            // - 9 = 1.
            String codeCheck = checkDigit == 0L ? "0" : String.valueOf(10L - checkDigit);

            result = ean12 + codeCheck;

        }catch (Exception e){
            e.printStackTrace();
            Util.showToast(MyApplication.instance,"EPC码错误，请校验！");
        }
        return result;
    }

    public static String codeCheck(String commodity){

        String main = "";
        if("".equals(commodity)){
                Util.showToast(MyApplication.instance,"商品码不能为空！");
            return main;
        }
        // Only 13- and 20-character codes go on to the check.
        if(commodity.length()!=13&&commodity.length()!=20){
            Util.showToast(MyApplication.instance,"商品码错误！");
            return main;
        }
        try {
        if(commodity.length()==13) {

                // Characters at even indices 0 to 10 count once and those at odd indices 1 to 11
                // three times; index 12 is the check digit itself.
                String oddSum = String.valueOf(Long.parseLong(commodity.substring(0, 1)) + Long.parseLong(commodity.substring(2, 3)) + Long.parseLong(commodity.substring(4, 5))
                        + Long.parseLong(commodity.substring(6, 7)) + Long.parseLong(commodity.substring(8, 9)) + Long.parseLong(commodity.substring(10, 11)));
                String evenSum = String.valueOf((Long.parseLong(commodity.substring(1, 2)) + Long.parseLong(commodity.substring(3, 4)) + Long.parseLong(commodity.substring(5, 6))
                        + Long.parseLong(commodity.substring(7, 8)) + Long.parseLong(commodity.substring(9, 10)) + Long.parseLong(commodity.substring(11, 12))) * 3);

                // The check digit is 10 minus the weighted sum % 10, and 0 for a sum ending in 0.
                Long checkDigit = (10 - (Long.parseLong(oddSum) + Long.parseLong(evenSum)) % 10) % 10;

                String checkDigitText = String.valueOf(checkDigit);

                // The value is compared with the last character, the check digit.
                String lastDigit = commodity.substring(commodity.length() - 1);

                if (lastDigit.equals(checkDigitText)) {
                    // Example: "4006381333931" has check digit 1 and returns "381", the characters
                    // at indices 4 to 6.
                    main = commodity.substring(4, 7);
                } else {
                        Util.showToast(MyApplication.instance,"商品码校验出错，请重新扫描！");

                    return main;
                }
            }else if(commodity.length()==20){


                // Same weights over 19 digits: even indices 0 to 18 count once and odd indices 1
                // to 17 three times, with the check digit at index 19.
                String oddSum = String.valueOf(Long.parseLong(commodity.substring(0, 1)) + Long.parseLong(commodity.substring(2, 3)) + Long.parseLong(commodity.substring(4, 5))
                        + Long.parseLong(commodity.substring(6, 7)) + Long.parseLong(commodity.substring(8, 9)) + Long.parseLong(commodity.substring(10, 11))
                        + Long.parseLong(commodity.substring(12, 13)) + Long.parseLong(commodity.substring(14, 15)) + Long.parseLong(commodity.substring(16, 17))
                        + Long.parseLong(commodity.substring(18, 19)));
                String evenSum = String.valueOf((Long.parseLong(commodity.substring(1, 2)) + Long.parseLong(commodity.substring(3, 4)) + Long.parseLong(commodity.substring(5, 6))
                        + Long.parseLong(commodity.substring(7, 8)) + Long.parseLong(commodity.substring(9, 10)) + Long.parseLong(commodity.substring(11, 12))
                            + Long.parseLong(commodity.substring(13, 14))+ Long.parseLong(commodity.substring(15, 16))+ Long.parseLong(commodity.substring(17, 18))) * 3);

                Long checkDigit = (10 - (Long.parseLong(oddSum) + Long.parseLong(evenSum)) % 10) % 10;

                String checkDigitText = String.valueOf(checkDigit);

                String lastDigit = commodity.substring(commodity.length() - 1);

                if (lastDigit.equals(checkDigitText)) {
                    // On a match it returns characters 5 to 7, the goods code.
                    main = commodity.substring(5, 8);
                } else {
                    Util.showToast(MyApplication.instance,"商品码校验出错，请重新扫描！");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Util.showToast(MyApplication.instance,"商品码错误，请校验！");

        }


        return main;
    }


    public static String hexString2binaryString(String hexString)
    {
        // Null or an odd length returns null; a 24-character EPC is always even.
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;

        for (int i = 0; i < hexString.length(); i++)
        {
            // Each hex digit becomes exactly 4 bits: "3" gives "11", padded to "000011", and its
            // last four characters "0011" are kept.
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }
}
