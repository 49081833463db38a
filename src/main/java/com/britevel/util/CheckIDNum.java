/*
 * Accepts a ten-character ID only when its first letter is one of the region codes in the table,
 * its next nine characters are digits and a weighted digit sum is a multiple of ten.
 */
package com.britevel.util;

public class CheckIDNum
{

   public CheckIDNum()
   {

   }

//身分証字號驗證
public static boolean checkID( String idNum ){
   String[][] cityCodes = {
           {"A","台北市"}, {"B","台中市"}, {"C","基隆市"}, {"D","台南市"},
           {"E","高雄市"}, {"F","台北縣"}, {"G","宜蘭縣"}, {"H","桃園縣"},
           {"J","新竹縣"}, {"K","苗栗縣"}, {"L","台中縣"}, {"M","南投縣"},
           {"N","彰化縣"}, {"P","雲林縣"}, {"Q","嘉義縣"}, {"R","台南縣"},
           {"S","高雄縣"}, {"T","屏東縣"}, {"U","花蓮縣"}, {"V","台東縣"},
           {"X","澎湖縣"}, {"Y","陽明山"}, {"W","金門縣"}, {"Z","連江縣"},
           {"I","嘉義市"}, {"O","新竹市"}
       };
   int cityIndex = -1;
   // This read happens before the try, so idNum must be non-null and non-empty. Characters after
   // the tenth are never read.
   String letter = String.valueOf( Character.toUpperCase( idNum.charAt(0) ) );
   for( int i=0;i<cityCodes.length;i++ )
       if( letter.compareTo(cityCodes[i][0]) == 0 ) {
           cityIndex = i;
       }
   if( cityIndex == -1 )
       return false;
   int total = 0;
   int[] all = new int[11];
   String cityNum = String.valueOf( cityIndex+10 );
   int tens = Integer.parseInt( String.valueOf( cityNum.charAt(0) ) ); // 十位數
   int ones = Integer.parseInt( String.valueOf( cityNum.charAt(1) ) ); // 個位數
   all[0] = tens;
   all[1] = ones;
   try  {
       for( int j=2;j<=10;j++ )
           all[j] = Integer.parseInt( String.valueOf( idNum.charAt(j-1) ) );

       for( int k=1;k<=9;k++ )
           total+=all[k]*(10-k);

       total += all[0] + all[10];

       if( total%10 != 0 )
           return false;
       else
           return true;

   }  catch( Exception ee ) {
       // A non-digit, or an ID shorter than ten characters, throws inside the loops and ends here
       // as false.
       return false;
   }
}
}
