/*
 * Offers two in-memory searches. search flags camera nodes whose name matches a query directly, by
 * the initials of its pinyin tokens from HanziToPinyinUtil, or by full pinyin. searchSharedRecord
 * returns share records with a keyword in any of five text fields.
 */
package lanvitia.operation.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.custom.CameraNodeBean;

public class SearchUtil {
    /**
     * Query and names are lowercased and stripped of spaces before comparing. Matches are set to
     * true and non-matches are left unchanged, so flags from an earlier query stay until the
     * caller resets them. Example: "front d" matches "Front Door" through "frontdoor".
     */
    public static void search(String targetField, List<CameraNodeBean> searchList){
        targetField = targetField.toLowerCase().replaceAll(" ", "");
        for (CameraNodeBean wrapper : searchList) {
            String wrapperName = wrapper.getName();
            wrapperName = wrapperName.toLowerCase().replaceAll(" ", "");
            //搜名称是否在目标字段中
            if (wrapperName.startsWith(targetField)
                    || wrapperName.endsWith(targetField)
                    || wrapperName.contains(targetField)) {
                wrapper.setSearchResult(true);
                continue;
            }
            // Tokens come from the name after lowercasing and space removal. The initials test
            // runs first and full pinyin second, each only if the earlier test failed.
            ArrayList<HanziToPinyinUtil.Token> tokens = HanziToPinyinUtil.getInstance().get(wrapperName);
            //搜索首字母是否在目标字段中
            String shouzimu = getShouzimu(tokens);
            if (shouzimu.startsWith(targetField)
                    || shouzimu.endsWith(targetField)
                    || shouzimu.contains(targetField)) {
                wrapper.setSearchResult(true);
                continue;
            }
            //全拼
            String pinYin = getPinYin(tokens);
            if (pinYin.startsWith(targetField)
                    || pinYin.endsWith(targetField)
                    || pinYin.contains(targetField)) {
                wrapper.setSearchResult(true);
            }
        }
    }

    @NonNull
    private static String getShouzimu(ArrayList<HanziToPinyinUtil.Token> tokens) {
        StringBuilder shouzimu = new StringBuilder();
        for (HanziToPinyinUtil.Token token : tokens) {
            // Tokens of type 2 add just their first lowercased character. Every other token adds
            // its whole lowercased text.
            if (token.type == 2) {
                shouzimu.append(token.target
                        .toLowerCase()
                        .charAt(0));
            } else {
                shouzimu.append(token.target.toLowerCase());
            }
        }
        return shouzimu.toString();
    }

    @NonNull
    private static String getPinYin(ArrayList<HanziToPinyinUtil.Token> tokens) {
        StringBuilder pinYin = new StringBuilder();
        for (HanziToPinyinUtil.Token token : tokens) {
            pinYin.append(token.target.toLowerCase());
        }
        return pinYin.toString();
    }

    /**
     * 搜索被分享过记录
     * @param searchText
     * @param list
     * @return
     */
    public static List<ShareRecordDetailBean> searchSharedRecord(String searchText, List<ShareRecordDetailBean> list) {
        // A null list gives an empty result. Original order is kept, and each item is added once
        // even when several fields match.
        List<ShareRecordDetailBean> matches = new ArrayList<ShareRecordDetailBean>();
        if(list == null) return matches;
        for (int i = 0; i < list.size(); i++) {
            ShareRecordDetailBean item = list.get(i);
            if(findKeyword(searchText,item.getName())
                    || findKeyword(searchText,item.getStm())
                    || findKeyword(searchText,item.getSte())
                    || findKeyword(searchText,item.getPeriodOfValidity())
                    || findKeyword(searchText,item.getStu())){
                matches.add(item);
            }
        }
        return matches;
    }

    public static boolean findKeyword(String keyword, String targetStr) {
        // Only the target is lowercased. The keyword is compared exactly as passed in.
        String wrapperName = targetStr.toLowerCase();
        return wrapperName.startsWith(keyword)
                || wrapperName.endsWith(keyword)
                || wrapperName.contains(keyword);
    }
}
