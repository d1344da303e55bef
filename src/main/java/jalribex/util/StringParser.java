package jalribex.util;

import java.awt.FontMetrics;
import java.util.ArrayList;

/**
* This class breaks strings into lines that fit within a given pixel width.
*/
public class StringParser
{

   /**
   * This is the main method for this class and it returns an ArrayList of String
   *
   * The first task that this method performs is to find the width of the string
   * in pixels so that it can be split into multiple lines if necessary.  Strings are broken
   * at the last word boundary that is included completely within a single line.
   */
   public static ArrayList parseFromFront(String s,
                  FontMetrics fm,
                  int maxWidth,
                  int maxRows)
   {
      // Note that since we are parsing from the front and cutting off
      // at a given number of rows, we do not need to examine the entire
      // string so we do not need to keep track of the number of actual
      // rows of string.
      //
      // Starting at the front of the string, we find the first space.
      // We find the pixel width of that substring.
      // If that width is less than the maxWidth we continue to the next space
      // and keep track of the last position of the previous space.
      // When we reach the point where the pixel width of the substring is
      // greater than our maxWidth, or there are no more spaces, we
      // use the last successful position of the space as the character at
      // which to break the line.

      ArrayList res = new ArrayList();
      if (maxWidth <= 0) return res;

      // reduce string
      s = s.trim();

      // Each pass adds exactly one row and removes its text from s, so at most maxRows rows are
      // produced. Any leftover text is handled after the loop.
      while(s.length() > 0 && res.size() < maxRows)
      {
         int indexOfBreak = s.indexOf(" ");
         int prevBreak = -1;
         // A prefix fits only when it is strictly narrower than maxWidth. On exit, prevBreak is
         // the last space whose prefix fits, or -1 if there is none.
         while (indexOfBreak != -1 && 
            fm.stringWidth(s.substring(0,indexOfBreak)) < maxWidth)
         {
            prevBreak = indexOfBreak;
            indexOfBreak = s.indexOf(" ", indexOfBreak+1);
         }
         // If there were no spaces then neither indexOfBreak nor prevBreak
         // changed from their initial state.
         if (indexOfBreak==-1 && prevBreak==-1)
         {
            // check if we can use the whole s
            if (fm.stringWidth(s)>=maxWidth)
            {
               // word is too long, we need to break in the middle
               int endIndex = s.length();
               // Trims from the end. The kept prefix, the first endIndex-1 characters, is at most
               // maxWidth wide, or is the first character alone when even that is wider, and the
               // cut-off characters start the next row.
               while (fm.stringWidth(s.substring(0,endIndex-1)) > maxWidth)
               {
                  endIndex--;
               }
               endIndex = Math.max(endIndex, 2);
               String newLine = new String(s.substring(0,endIndex-1));
               res.add(newLine);
               s = s.substring(endIndex-1);
            }
            else
            {
               // We can use the entire s
               String newLine = new String(s);
               res.add(newLine);
               s = "";
            }
         }
         else if (indexOfBreak==-1)
         {
            // Since no further space was found, we use the whole s if it fits.
            if (fm.stringWidth(s)<maxWidth)
            {
               String newLine = new String(s);
               res.add(newLine);
               s="";
            }
            else
            {
               // The whole s is too wide, so we use only up to the last space.
               String newLine = new String(s.substring(0,prevBreak));
               res.add(newLine);
               s = s.substring(prevBreak+1);
            }
         }
         else
         {
            // Since a space (or spaces) was found, we will use only up to the
            // last space.
            if (prevBreak==-1)
            {
               // The first word is too wide, so shorten it until it fits.
               while (indexOfBreak > 1 && fm.stringWidth(s.substring(0,indexOfBreak)) > maxWidth)
               {
                  // A later space exists but the first word alone is too wide, so the word is cut
                  // mid-word and no characters are dropped. At least its first character is kept.
                  indexOfBreak--;
               }
               String newLine = new String(s.substring(0,indexOfBreak));
               res.add(newLine);
               s = s.substring(indexOfBreak);
            }
            else
            {
               // Example: for "aa bb cc" where "aa" fits but "aa bb" does not, prevBreak is 2, the
               // row is "aa" and s becomes "bb cc".
               String newLine = new String(s.substring(0,prevBreak));
               res.add(newLine);
               s = s.substring(prevBreak+1);
            }
         }

         // Drops extra spaces left at the front of s, so the next search starts at a word.
         s = s.trim();
      }

      // Remaining text means maxRows was reached. "..." is appended when the result stays under
      // maxWidth. Otherwise it replaces the last three characters, or the whole of a shorter row.
      if (s.length() > 0 && res.size() > 0)
      {
         // indicate via "..." that something wasn't included
         String lastLine = (String) res.get(res.size()-1);
         // check if we need to remove a character
         if (fm.stringWidth(lastLine+"...")<maxWidth)
         {
            res.set(res.size()-1,lastLine+"...");
         }
         else
         {
            res.set(res.size()-1,lastLine.substring(0,Math.max(0,lastLine.length()-3))+"...");
         }
      }

      return res;
   }
}
