package com.bramevia.malls.buy.utils;

import android.text.TextUtils;

import com.bramevia.malls.buy.MyApplication;

public class Epc2Ean {
    /**
     * Needs exactly 24 hex characters, which is 96 bits. Empty or wrong-length input shows a toast
     * and returns "".
     */
    public static String epcToean(String epc){
        String mainStrs[] = new String[3];
        String result = "";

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

            // Every hex character becomes 4 bits, so bit i of the EPC is character i of this
            // string.
            mainStrs[2] = hexString2binaryString(epc);

             // Takes bits 14 to 37 (24 bits) and 38 to 57 (20 bits) as two unsigned numbers.
             Long temp1 = (Long.parseLong(mainStrs[2].substring(14,38),2));
             Long temp2 = (Long.parseLong(mainStrs[2].substring(38,58),2));

            // Both numbers are joined as decimal text, the company prefix as 7 digits and the item
            // reference as 5, leading zeros kept.
            String tmp121 = String.format("%07d%05d", temp1, temp2);

            // EAN-13 check digit over the first 12 digits
            String oddSum = "" + (Long.parseLong(tmp121.substring(0,1)) + Long.parseLong(tmp121.substring(2,3))
                    + Long.parseLong(tmp121.substring(4,5)) + Long.parseLong(tmp121.substring(6,7))
                    + Long.parseLong(tmp121.substring(8,9)) + Long.parseLong(tmp121.substring(10,11)));
            String evenSum = "" + 3L * (Long.parseLong(tmp121.substring(1,2)) + Long.parseLong(tmp121.substring(3,4))
                    + Long.parseLong(tmp121.substring(5,6)) + Long.parseLong(tmp121.substring(7,8))
                    + Long.parseLong(tmp121.substring(9,10)) + Long.parseLong(tmp121.substring(11,12)));
            // Worked example for 400638133393: the odd positions give 4+0+3+1+3+9=20, the even
            // positions give 3*(0+6+8+3+3+3)=69, and 89 % 10 = 9.
            Long checkDigit = (Long.parseLong(oddSum) + Long.parseLong(evenSum)) % 10L;

            // The remainder is turned into a digit from 0 to 9. In the example, 10-9 gives check
            // digit 1.
            String codeCheck = checkDigit.longValue() == 0L ? "0" : String.valueOf(10L - checkDigit.longValue());

            result = tmp121 + codeCheck;

        }catch (Exception e){
            e.printStackTrace();
            Util.showToast(MyApplication.instance,"EPC码错误，请校验！");
        }
        return result;
    }

    /**
     * Accepts only 13- or 20-character digit strings. On any rejection it returns "".
     */
    public static String codeCheck(String commondity){

        String main = "";
        if("".equals(commondity)){
                Util.showToast(MyApplication.instance,"商品码不能为空！");
            return main;
        }
        if(commondity.length()!=13&&commondity.length()!=20){
            Util.showToast(MyApplication.instance,"商品码错误！");
            return main;
        }
        try {
        if(commondity.length()==13) {

                String codeTmp1 = String.valueOf(Long.parseLong(commondity.substring(0, 1)) + Long.parseLong(commondity.substring(2, 3)) + Long.parseLong(commondity.substring(4, 5))
                        + Long.parseLong(commondity.substring(6, 7)) + Long.parseLong(commondity.substring(8, 9)) + Long.parseLong(commondity.substring(10, 11)));
                String codeTmp2 = String.valueOf((Long.parseLong(commondity.substring(1, 2)) + Long.parseLong(commondity.substring(3, 4)) + Long.parseLong(commondity.substring(5, 6))
                        + Long.parseLong(commondity.substring(7, 8)) + Long.parseLong(commondity.substring(9, 10)) + Long.parseLong(commondity.substring(11, 12))) * 3);

                // The check digit is 10 minus the weighted sum % 10, and 0 for a sum ending in 0.
                Long ccD = (10 - (Long.parseLong(codeTmp1) + Long.parseLong(codeTmp2)) % 10) % 10;

                String codeD = String.valueOf(ccD);

                // The value is compared with the last character, the check digit.
                String codeChecked = commondity.substring(commondity.length() - 1);

                if (codeChecked.equals(codeD)) {
                    // On a match it returns characters 4 to 6, for example "1234567890123" gives
                    // "567".
                    String code3 = commondity.substring(4, 7);
                    main = code3;
                } else {
                        Util.showToast(MyApplication.instance,"商品码校验出错，请重新扫描！");

                    return main;
                }
            }else if(commondity.length()==20){


                String codeTmp1 = String.valueOf(Long.parseLong(commondity.substring(0, 1)) + Long.parseLong(commondity.substring(2, 3)) + Long.parseLong(commondity.substring(4, 5))
                        + Long.parseLong(commondity.substring(6, 7)) + Long.parseLong(commondity.substring(8, 9)) + Long.parseLong(commondity.substring(10, 11))
                        + Long.parseLong(commondity.substring(12, 13)) + Long.parseLong(commondity.substring(14, 15)) + Long.parseLong(commondity.substring(16, 17))
                        + Long.parseLong(commondity.substring(18, 19)));
                String codeTmp2 = String.valueOf((Long.parseLong(commondity.substring(1, 2)) + Long.parseLong(commondity.substring(3, 4)) + Long.parseLong(commondity.substring(5, 6))
                        + Long.parseLong(commondity.substring(7, 8)) + Long.parseLong(commondity.substring(9, 10)) + Long.parseLong(commondity.substring(11, 12))
                            + Long.parseLong(commondity.substring(13, 14))+ Long.parseLong(commondity.substring(15, 16))+ Long.parseLong(commondity.substring(17, 18))) * 3);

                Long ccD = (10 - (Long.parseLong(codeTmp1) + Long.parseLong(codeTmp2)) % 10) % 10;

                String codeD = String.valueOf(ccD);

                String codeChecked = commondity.substring(commondity.length() - 1);

                if (codeChecked.equals(codeD)) {
                    // On a match it returns characters 5 to 7, the goods code.
                    String code3 = commondity.substring(5, 8);
                    main = code3;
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
        // Null or odd-length input returns null. Non-hex characters throw NumberFormatException.
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;

        for (int i = 0; i < hexString.length(); i++)
        {
            // Pads each nibble to 4 bits, so "A3" becomes "10100011".
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }
}
