/*
 * Records a search keyword for an organisation and user in the LitePal store, and skips the insert
 * when that keyword is already saved for them.
 */
package com.dramelia.mlds.business.search.controller;

import com.dramelia.mlds.business.search.bean.SearchKeyWord;

import org.litepal.crud.DataSupport;

import java.util.List;

public class KeyWordDB {

	public static void save(String org_name, String user_id, String content, String searchType){
		// The match ignores searchType, so the same keyword searched under another type keeps its
		// first stored type.
		List<SearchKeyWord> list = DataSupport.where("org_name = ? and user_id = ? and keyword = ? ", org_name, user_id, content).find(SearchKeyWord.class);
		if (list.size() < 1){
			SearchKeyWord keyWord = new SearchKeyWord();
			keyWord.setOrg_name(org_name);
			keyWord.setUser_id(user_id);
			keyWord.setIds("");
			keyWord.setKeyword(content);
			keyWord.setType(searchType);
			keyWord.save();
		}
	}
	
}
