/*
 * Sends text as SMS through a Wireless Messaging API connection to port 50000 of a destination,
 * and checks whether a phone string is numeric. sendMessage opens a write connection with
 * openConnection, cuts the text with splitMessage, sends each part on one reused TextMessage, then
 * releases the connection with closeConnection. Errors are logged, not thrown, and show up only as
 * a false result.
 */
package com.et.wma;

import com.mobile.Logger;
import com.mobile.ui.ListBox;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
   private static final Logger log = new Logger("etWMA");
   /**
    * The 12-character address text is subtracted from the 160-character SMS limit, leaving 148
    * characters per part.
    */
   private static final int maxPartLength = 160 - "//wma:50000 ".length();
   private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   /**
    * Returns null instead of throwing when the open fails, so callers must check for null.
    */
   private static MessageConnection openConnection(String dest) {
      MessageConnection conn = null;
      try {
         String url = "sms://" + dest + ":" + 50000;
         conn = (MessageConnection)Connector.open(url, Connector.WRITE);
      } catch (Exception e) {
         log.log(2, "open err\r" + e.toString());
      }

      return conn;
   }

   private static void closeConnection(MessageConnection conn) {
      try {
         if(conn != null) {
            conn.close();
         }
      } catch (Exception e) {
         log.log(2, "close err\r" + e.toString());
      }

   }

   public static final boolean sendMessage(String dest, String text, boolean is7bitASCII) {
      boolean rc = false;
      MessageConnection conn = openConnection(dest);
      // A failed open skips all sending and makes the result false.
      if ((rc = conn != null)) {
         TextMessage msg = (TextMessage)conn.newMessage("text");
         String[] part;
         if ((part = splitMessage(text)) != null) {
            int parts = part.length;
            // With 3 parts the suffix is "/3)", so parts go out as "(1/3)...", "(2/3)..." and so
            // on; a single part gets no prefix.
            String sfx = "/" + parts + ")";
            ListBox lb = new ListBox(font, "Sending msg..." + (parts > 1?"\rin " + parts + " parts":""), null, null);

            // multi-part messages are prefixed with "(n/total)"
            for(int i = 0; rc && i < parts && part[i] != null && part[i].length() > 0; ++i) {
               text = (parts > 1?"(" + (i + 1) + sfx:"") + part[i];
               msg.setPayloadText(text);

               // The first failed send sets rc to false, which ends the loop and leaves the
               // remaining parts unsent.
               try {
                  conn.send(msg);
               } catch (Exception e) {
                  log.log(2, "send err\r" + e.toString());
                  rc = false;
               }
            }

            // Closed after the loop whether or not every part was sent.
            lb.close();
         }

         closeConnection(conn);
      }

      return rc;
   }

   // Splits the text into SMS-sized parts, breaking at a space when one lies in the second half of a part.
   private static String[] splitMessage(String msg) {
      String[] part = null;
      int len;
      if ((len = msg.length()) <= maxPartLength) {
         part = new String[1];
         part[0] = msg;
      } else {
         String str = null;
         int start = 0;
         // Holds back 5 characters per part for the "(n/total)" prefix, so each slice is at most
         // 143 characters.
         int end = maxPartLength - 5;

         Vector vec;
         // Each pass moves start past the part just taken, so 300 characters with no spaces split
         // into parts of 143, 143 and 14 characters.
         for(vec = new Vector(); start < len; end = (start += str.length()) + maxPartLength - 5) {
            if (end >= len) {
               str = msg.substring(start);
            } else {
               str = msg.substring(start, end);
               int i;
               // Breaks at the last space only if its index is 71 or more, so no part shrinks below
               // half; the space starts the next part.
               if ((i = str.lastIndexOf(' ')) >= (maxPartLength - 5) / 2) {
                  str = str.substring(0, i);
               }
            }

            vec.addElement(str);
         }

         part = new String[vec.size()];
         vec.copyInto(part);
      }

      return part;
   }

   public static final boolean isNumeric(String ph) {
      boolean res;
      // Null or empty input returns false; "+12" returns true and "12a" returns false.
      if ((res = ph != null && ph.length() > 0)) {
         byte[] st = ph.getBytes();

         // A leading '+' is skipped; every other byte must be an ASCII digit.
         for(int i = st[0] == '+'?1:0; res && i < st.length; ++i) {
            res = st[i] >= '0' && st[i] <= '9';
         }
      }

      return res;
   }
}
