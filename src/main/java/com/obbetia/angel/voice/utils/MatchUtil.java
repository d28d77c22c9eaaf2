/*
 * Scores how well a spoken word matches a single movie title and reports the result either as text
 * (matchName) or as a boolean (isMatchName). Both methods clear and refill the shared static
 * matchList and movieList on every call, so one call's results are overwritten by the next and
 * concurrent callers share the same lists. Scoring counts the characters of word, from index 1
 * onward, that appear in the title, treats Arabic and Chinese digits 0 to 9 as interchangeable,
 * adds bonuses for punctuation and language tags, and divides by the title length. The remaining
 * helpers classify digits, swap digit forms, detect punctuation or language tags, and strip
 * punctuation.
 */
package com.obbetia.angel.voice.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtil {

	//结果集
	public static List<String> matchList = new ArrayList<String>();
	//待匹配的片名
	public static List<String> movieList = new ArrayList<String>();

	//写死的片名
	public static String[] movies = {"嫌疑人x的","速度与激情7","俄罗斯突袭","花木兰"};

	/**
	 * Returns the matchList text: a full-match line when the title contains word, a line with the
	 * confidence percentage when the score reaches 0.5, and otherwise one of two fixed no-match
	 * messages.
	 */
	public static String matchName(String word, String movieName){

		//初始化
		matchList.clear();
		movieList.clear();

		movieList.add(movieName);

		String s = movieName;
		// Containment of the whole word short-circuits the character scoring.
		if(s.contains(word)){
			matchList.add("完全吻合   置信度  100%  "+s);
			return matchList.toString();
		}

		//按字拆分
		String[] words = word.split("");

		int wLength = words.length;

		//movieList只有一个元素
		int tLength = movieList.size();

		//index--在movieList中的下标    count--包含word中字的个数
		List<HashMap<String, Object>> titleContain = new ArrayList<HashMap<String,Object>>();

		int first = -1;

		//遍历movieList
		for (int j = 0; j < tLength; j++) {
			HashMap<String,Object> h = new HashMap<String,Object>();
			boolean isAdd = false;
			int countInt = 0;

			//从第2个字开始匹配(忽略第一个字)
			for (int i = 1; i < wLength; i++) {

				//当此剧包含content中的一个字时
				if(movieList.get(j).contains(words[i])){
					countInt++;
					System.out.println(movieList.get(j));
					System.out.println(words.toString());
					first = j;
					isAdd = true;
				}

				// A digit is counted again here, so numeric characters can add two to this
				// first-pass count; the second pass recomputes the count from scratch.
				if (matchNumberOrCNNumber(words[i])) {
					//阿拉伯数字与汉字数字互相兼容
					if(movieList.get(j).contains(words[i])
							|| movieList.get(j).contains(switchNumberOrCNNumber(words[i]))) {
						countInt++;
						first = j;
						isAdd = true;
					}
				}

			}
			//有element包含content中的字时
			if(isAdd){
				h.put("index", first);
				h.put("count", countInt);
				titleContain.add(h);
			}
		}

		//有element包含content中的字时
		int cLength = titleContain.size();
		// Reached when no character from index 1 onward appears in the title, even in its swapped
		// digit form.
		if(cLength==0){
			return "无匹配";
		}

		// titleContain holds at most one entry because movieList contains only the title added
		// above, so this loop runs at most once.
		for (int second = 0; second < cLength; second++) {

			int index = 0;//index 初值
			if (titleContain.get(second).get("index") != null) {
				index = (int )titleContain.get(second).get("index");
			}

			// The score restarts at 0 and is divided by the title length after bonuses: three
			// matched characters with no bonus against a six-character title give 0.5, reported as
			// 50.00%.
			int countInt = 0;

			//从第2个字开始匹配(忽略第一个字)
			for (int i = 1; i < wLength; i++) {

				// Digits match in either form; other characters match in their original, lower or
				// upper case.
				if (matchNumberOrCNNumber(words[i])) { //纯数字或者汉字数字即第i个word是数字或汉字数字
					//阿拉伯数字与汉字数字互相兼容
					if(movieList.get(index).contains(words[i])
							|| movieList.get(index).contains(switchNumberOrCNNumber(words[i]))) {
						countInt++;
					}
				}else{ //非纯数字或汉字数字
					if(movieList.get(index).contains(words[i].toLowerCase())
							|| movieList.get(index).contains(words[i].toUpperCase())
							|| movieList.get(index).contains(words[i])) {
						countInt++;
					}
				}
			}
			//包含特殊符号，如·：  +1
			if (containSpecial(movieList.get(index))) countInt += 1;
			//包含特殊语言，如普通话 国语 粤语 中英双字 +2
			if (containLanguage(movieList.get(index))) countInt += 2;

			//获得float类型，小数点后保留2位有效数字
			float per =  (float)countInt/movieList.get(index).length();

			//将结果集push到result中
			if(per>=1){
				// Bonuses can push the score above 1, which is reported as 100%.
				matchList.add(movieList.get(index)+"   置信度  100%  ");
				return matchList.toString();
			}else if(per>=0.50){
				matchList.add(movieList.get(index)+"   置信度  "+String.format("%.2f", 100*per)+"%  ");
				return matchList.toString();
			}
			//若index=titleContain.size 仍未找到合适的有效值
			if(second == cLength-1){
				return "无置信度超过50%的内容";
			}
		}
		return "无置信度超过50%的内容";
	}

	/**
	 * Uses the same scoring as matchName. Returns true where matchName would report a match and
	 * false for both no-match outcomes; its full-match entry omits the title.
	 */
	public static boolean isMatchName(String word, String movieName) {
		//初始化
		matchList.clear();
		movieList.clear();

		movieList.add(movieName);

		String s = movieName;
		if(s.contains(word)){
			matchList.add("完全吻合   置信度  100%  ");
			return true;
		}

		//按字拆分
		String[] words = word.split("");

		int wLength = words.length;

		//movieList只有一个元素
		int tLength = movieList.size();

		//index--在movieList中的下标    count--包含word中字的个数
		List<HashMap<String, Object>> titleContain = new ArrayList<HashMap<String,Object>>();

		int first = -1;

		//遍历movieList
		for (int j = 0; j < tLength; j++) {
			HashMap<String,Object> h = new HashMap<String,Object>();
			boolean isAdd = false;
			int countInt = 0;

			//从第2个字开始匹配(忽略第一个字)
			for (int i = 1; i < wLength; i++) {

				//当此剧包含content中的一个字时
				if(movieList.get(j).contains(words[i])){
					countInt++;
					System.out.println(movieList.get(j));
					System.out.println(words.toString());
					first = j;
					isAdd = true;
				}

				if (matchNumberOrCNNumber(words[i])) {
					//阿拉伯数字与汉字数字互相兼容
					if(movieList.get(j).contains(words[i])
							|| movieList.get(j).contains(switchNumberOrCNNumber(words[i]))) {
						countInt++;
						first = j;
						isAdd = true;
					}
				}

			}
			//有element包含content中的字时
			if(isAdd){
				h.put("index", first);
				h.put("count", countInt);
				titleContain.add(h);
			}
		}

		//有element包含content中的字时
		int cLength = titleContain.size();
		if(cLength==0){
			return false;
		}

		for (int second = 0; second < cLength; second++) {

			int index = 0;//index 初值
			if (titleContain.get(second).get("index") != null) {
				index = (int )titleContain.get(second).get("index");
			}

			int countInt = 0;

			//从第2个字开始匹配(忽略第一个字)
			for (int i = 1; i < wLength; i++) {

				if (matchNumberOrCNNumber(words[i])) { //纯数字或者汉字数字即第i个word是数字或汉字数字
					//阿拉伯数字与汉字数字互相兼容
					if(movieList.get(index).contains(words[i])
							|| movieList.get(index).contains(switchNumberOrCNNumber(words[i]))) {
						countInt++;
					}
				}else{ //非纯数字或汉字数字
					if(movieList.get(index).contains(words[i].toLowerCase())
							|| movieList.get(index).contains(words[i].toUpperCase())
							|| movieList.get(index).contains(words[i])) {
						countInt++;
					}
				}
			}
			//包含特殊符号，如·：  +1
			if (containSpecial(movieList.get(index))) countInt += 1;
			//包含特殊语言，如普通话 国语 粤语 中英双字 +2
			if (containLanguage(movieList.get(index))) countInt += 2;

			//获得float类型，小数点后保留2位有效数字
			float per =  (float)countInt/movieList.get(index).length();

			//将结果集push到result中
			if(per>=1){
				matchList.add(movieList.get(index)+"   置信度  100%  ");
				return true;
			}else if(per>=0.50){
				matchList.add(movieList.get(index)+"   置信度  "+String.format("%.2f", 100*per)+"%  ");
				return true;
			}
			//若index=titleContain.size 仍未找到合适的有效值
			if(second == cLength-1){
				return false;
			}
		}
		return false;
	}

	/**
	 * 判断字符串是纯数字还是汉字数字
	 * @param s
	 * @return
	 */
	public static boolean matchNumberOrCNNumber(String s){
		if(s.equals("零") || s.equals("一") || s.equals("二")
				|| s.equals("三") || s.equals("四") || s.equals("五")
				|| s.equals("六") || s.equals("七") || s.equals("八")
				|| s.equals("九")){ //汉字匹配
			return true;
		}
		// The pattern allows zero or more digits, so multi-digit strings and the empty string also
		// count as numeric.
		Pattern pNumber = Pattern.compile("[0-9]*");
		Matcher mNumber = pNumber.matcher(s);
		if(mNumber.matches()){ //纯数字
			return true;
		}
		return false;
	}

	/**
	 * 纯数字转汉字数字 或 汉字数字转纯数字
	 * @param s
	 * @return
	 */
	public static String switchNumberOrCNNumber(String s){
		// Maps a single digit between its Arabic and Chinese forms in both directions; any other
		// input, including multi-digit numbers, yields "-1".
		if(s.equals("零") || s.equals("0"))
			return s.equals("零") ? "0" : "零";
		else if(s.equals("一") || s.equals("1"))
			return s.equals("一") ? "1" : "一";
		else if(s.equals("二") || s.equals("2"))
			return s.equals("二") ? "2" : "二";
		else if(s.equals("三") || s.equals("3"))
			return s.equals("三") ? "3" : "三";
		else if(s.equals("四") || s.equals("4"))
			return s.equals("四") ? "4" : "四";
		else if(s.equals("五") || s.equals("5"))
			return s.equals("五") ? "5" : "五";
		else if(s.equals("六") || s.equals("6"))
			return s.equals("六") ? "6" : "六";
		else if(s.equals("七") || s.equals("7"))
			return s.equals("七") ? "7" : "七";
		else if(s.equals("八") || s.equals("8"))
			return s.equals("八") ? "8" : "八";
		else if(s.equals("九") || s.equals("9"))
			return s.equals("九") ? "9" : "九";
		else
			return "-1";
	}

	/**
	 * 判断包不包含特殊字符
	 * @param s
	 * @return
	 */
	public static boolean containSpecial(String s){
		// True when the title contains any of the listed ASCII or full-width punctuation marks; a
		// hit adds 1 to the score.
		return (s.contains(".") || s.contains(",") || s.contains("·")
				|| s.contains(":") || s.contains("!") || s.contains("(")
				|| s.contains(".") || s.contains("·") || s.contains("，")
				|| s.contains("：") || s.contains("。") || s.contains("！")
				|| s.contains("（") ) ?true:false;
	}

	/**
	 * 判断包不包含语言
	 * @param s
	 * @return
	 */
	public static boolean containLanguage(String s) {
		// A hit on any listed language tag adds 2 to the score.
		return (s.contains("普通话") || s.contains("国语") || s.contains("粤语") || s.contains("日语") || s.contains("中英双字") || s.contains("英语"))?true:false;
	}

	/**
	 * 去除影片名中含有的特殊字符
	 * @param movieName
	 * @return
	 */
	public static String removeSpecial(String movieName) {
		// Removes every occurrence of only the first punctuation mark found in this order, so
		// "a·b:c" becomes "ab:c" and the colon stays.
		if (movieName.contains("·")) {
			return movieName.replace("·", "");
		} else if (movieName.contains("!")) {
			return movieName.replace("!", "");
		} else if (movieName.contains(",")) {
			return movieName.replace(",", "");
		} else if (movieName.contains(":")) {
			return movieName.replace(":", "");
		} else if (movieName.contains(".")) {
			return movieName.replace(".", "");
		} else if (movieName.contains("(")) {
			return movieName.replace("(", "");
		} else if (movieName.contains("，")) {
			return movieName.replace("，", "");
		} else if (movieName.contains("：")) {
			return movieName.replace("：", "");
		} else if (movieName.contains("。")) {
			return movieName.replace("。", "");
		} else if (movieName.contains("！")) {
			return movieName.replace("！", "");
		} else if (movieName.contains("（")) {
			return movieName.replace("（", "");
		} else return movieName;
	}
}
