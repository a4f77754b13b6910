/*
 * Tree of parsed response values that XmlValueNode builds. It holds named child items, unnamed
 * child items and name/value string pairs, each in a list created on the first add. An item
 * reports isEmpty until any add call is made. The optional HLAsyncTask is only stored and returned
 * here, never used.
 */
package app.soap.model;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.zalvalix.fit.util.HLAsyncTask;

import java.util.ArrayList;

public class ResponseItem {
	 
	 public ArrayList<Pair<String, ResponseItem>> namedComplexContent=null;
	 public ArrayList<ResponseItem> complexContent=null;
	 public ArrayList<Pair<String, String>> simpleContent=null;
	 
	 public ResponseItem(HLAsyncTask asyncTask){
		 setAsyncTask(asyncTask);
	 }
	 
	 public HLAsyncTask asyncTask=null;
	 public void setAsyncTask(HLAsyncTask asyncTask){
		 this.asyncTask=asyncTask;
	 }

	 public ResponseItem(){
	 }

	 public boolean isEmpty(){
		 return simpleContent==null && namedComplexContent==null && complexContent==null;
	 }

	 public void addComplexContent(ResponseItem e){
		 if (complexContent == null)
			 complexContent = new ArrayList<ResponseItem>();
		 
		 complexContent.add(e);
	 }
	 
	 public void addNamedComplexContent(String name, ResponseItem e){
		 if (namedComplexContent == null)
			 namedComplexContent = new ArrayList<Pair<String, ResponseItem>>();
		 
		 namedComplexContent.add(new Pair<String, ResponseItem>(name, e));
	 }
	 
	 public void addSimpleContent(String name, String e){
		 if (simpleContent == null)
			 simpleContent = new ArrayList<Pair<String, String>>();
		 
		 simpleContent.add(new Pair<String, String>(name, e));
	 }
	 
	 public ArrayList<Pair<String, String>> getSimpleValues(){
		 return simpleContent;
	 }
	 
	 public ArrayList<Pair<String, ResponseItem>> getNamedComplexValues(){
		 return namedComplexContent;
	 }


	 /**
	  * Walks a dotted path one segment at a time: for a.b it takes the first named child called a,
	  * then recurses into it with b. Duplicate names resolve to the earliest entry, and a segment
	  * that is not found throws. An item with no named children still has a null list, so size()
	  * throws NullPointerException. A leading dot is not split, because indexOf must be above
	  * zero.
	  */
	 public ResponseItem getNamedComplexContentByPath(@NonNull String path) throws Exception {
		 ArrayList<Pair<String, ResponseItem>> namedComplexValues=getNamedComplexValues();
		 String element = null;

		 if (path.indexOf(".")>0)
			 element=path.substring(0, path.indexOf("."));
		 else
			 element=path;

		 for (int i=0, loopTo=namedComplexValues.size()-1; i<=loopTo; i++){
			 Pair<String, ResponseItem> nCCst = namedComplexValues.get(i);
			 if (element.equals(nCCst.first)){
				 if (path.indexOf(".")>0)
					 return nCCst.second.getNamedComplexContentByPath(path.substring(path.indexOf(".")+1));
				 else
					 return nCCst.second;
			 }
		 }

		 throw new Exception("Cannot map SoapResponse: "+path);
	 }
	 
	 public ArrayList<ResponseItem> getComplexValues(){
		 return complexContent;
	 }

	 public HLAsyncTask getAsyncTask() {
		 return asyncTask;
	 }
 }
