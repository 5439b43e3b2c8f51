/*
 * Supplies the comparison text for BaseBestMatch from three kinds of item, chosen by the kind
 * value fixed at construction.
 */
package globalsearch.bestmatch;

import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

import java.util.List;

import app.entry.AppEntry;
import app.finder.bean.SearchResultEntity;
import app.finder.sms.SmsEntity;

public final class ExtendedBestMatch extends BaseBestMatch {
  public final int kind;  // 0: ExtendsBean content, 1: SMS body, otherwise entity title

  public ExtendedBestMatch(BestMatchItem.SearchType type, List list, int kind) {
    super(type, list);
    this.kind = kind;
  }
  
  @Override
  public final String getText(Object item) {
      switch (kind) {
          case 0:
              // Null content becomes an empty string, which can only equal an empty query.
              CharSequence charSequence = ((ExtendsBean)item).getContent();
              if (charSequence == null)
                  return ""; 
              return charSequence.toString();
          case 1:
              return ((SmsEntity)(FinderEntity)item).body;          
      }
      // Any kind other than 0 or 1 treats the item as a FinderEntity. AppEntry items compare on
      // text1 and all others on their title.
      FinderEntity fr = (FinderEntity)item;
      if (fr instanceof AppEntry)
          return ((SearchResultEntity)fr).text1;
      return fr.title.toString();      
  }
}
