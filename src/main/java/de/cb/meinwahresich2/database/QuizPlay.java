/*
 * Holds one quiz as it is played: its metadata, its questions, its possible results and, for fast
 * quizzes, a flat list of answers. The type string picks the mode. Type "0" files each answer
 * under its matching question, and any other type collects answers in answerList. getPoints scores
 * the quiz the same way, and getResult maps that score to the result whose range contains it. The
 * class is Serializable, so a whole instance with its lists can be passed as one object.
 */
package de.cb.meinwahresich2.database;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuizPlay implements Serializable {

	private int id;
	private int id2;
	private String name;
	private String meta_title;
	private String meta_desc;
	private String bild_url;
	private String cat;
	private Date datum;
	private String type;
	/**
	 * The three lists start empty, so the add methods work without calling a setter first; each
	 * setter replaces the list object itself.
	 */
	private ArrayList<Question> questionList = new ArrayList<Question>();
	private ArrayList<Result> resultList = new ArrayList<Result>();
	private ArrayList<Answer> answerList = new ArrayList<Answer>();

	private int points = 0;
    private Boolean isWissenstest = false;
	private String quizBackground;
	private String sponsoredText;
	
	public QuizPlay() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId2() {
		return id2;
	}

	public void setId2(int id2) {
		this.id2 = id2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getMeta_title() {
		return meta_title;
	}

	public void setMeta_title(String meta_title) {
		this.meta_title = meta_title;
	}

	public String getMeta_desc() {
		return meta_desc;
	}

	public void setMeta_desc(String meta_desc) {
		this.meta_desc = meta_desc;
	}

	public String getBild_url() {
        if(bild_url != null)
            if(bild_url.contains("http://"))
                return bild_url.replace("http://", "https://");
		return bild_url;
	}

	public void setBild_url(String bild_url) {
		this.bild_url = bild_url;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<Question> questionList) {
		this.questionList = questionList;
	}

    public void addAnswer(Answer answer){
        // The type must be set, because a null type throws here. For type "0" the answer goes to
        // the first question whose id matches, and an answer with no matching question is dropped
        // silently.
        if(getType().equals("0")){
            for(int i = 0; i < getQuestionList().size(); i++){

                if(answer.getQuestionId() == getQuestionList().get(i).getId()){
                    getQuestionList().get(i).addAnswer(answer);
                    break;
                }
            }
        }
        else{
            addToAnswerlist(answer);
        }
    }

	public void addQuestion(Question question){
        getQuestionList().add(question);
    }
	
	public void setDatumFromServer(String datum){
        // The input must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the stack trace is printed
        // and datum keeps its earlier value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        try {
            setDatum(format.parse(datum));
        } catch (ParseException e) {
            e.printStackTrace();
        }    
    }
	
	public String getDatumFormated(){
        // The month is written out in full in the default locale; with no date set, today's date
        // is formatted instead.
        SimpleDateFormat format = new SimpleDateFormat("dd. MMMM yyyy");
        if(getDatum() != null){
        	return format.format(getDatum());
        }
        else{
        	return format.format(new Date());
        }
    }

	public ArrayList<Result> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<Result> resultList) {
		this.resultList = resultList;
	}
	public void addResult(Result result) {
		getResultList().add(result);
	}

	public ArrayList<Answer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(ArrayList<Answer> answerList) {
		this.answerList = answerList;
	}
    private void addToAnswerlist(Answer answer){
        getAnswerList().add(answer);
    }

	public Boolean isFastQuiz(){
		// Only type "0" counts as a normal quiz, and every other value counts as fast; a null type
		// throws.
		if(getType().equals("0")){
			return false;
		}
		else{
			return true;
		}
	}

	public String getQuizBackground() {
		return quizBackground;
	}

	public void setQuizBackground(String quizBackground) {
		this.quizBackground = quizBackground;
	}
	
	public Boolean allAnswered(){
		
		// An empty question list counts as fully answered.
		for(int i = 0; i < getQuestionList().size(); i++)
		{
			if(getQuestionList().get(i).getIsAnswered() == false)
				return false;
        }
		
		return true;
	}

	public Question getLongestQuestion(){		
		// This needs at least one question, since an empty list makes get(0) throw. The comparison
		// is strict, so of two equally long texts the earlier question is kept.
		Question longest = getQuestionList().get(0);
		
		for(int i = 1; i < getQuestionList().size(); i++)
		{
			if(longest.getQuestion().length() < getQuestionList().get(i).getQuestion().length())
				longest = getQuestionList().get(i);		
        }
		
		return longest;		
	}
	
	
	public int getPoints(){
        int points = 0;
        // For a normal quiz the score is the sum of each question's points. For a fast quiz each
        // checked answer adds one, so 3 checked out of 5 answers gives 3.
        if(!isFastQuiz()){
            for(int i = 0; i < questionList.size(); i++){
               points += questionList.get(i).getPoints();
            }
        }
        else{
        //wenn schnelltest
            for(int i = 0; i < answerList.size(); i++){
                if(answerList.get(i).getIsChecked()){
                    points++;
                }
            }
        }

        return points;
    }
	
	public Result getResult(){
		int points = getPoints();
		// The first result is the fallback, and an empty list throws here. The loop tests every
		// range, so the last matching range wins. With ranges 0–5 and 6–10, a score of 7 gives the
		// second result, and a score of 12 matches neither and gives the first.
		Result result = resultList.get(0);
		for(int i = 0 ; i < resultList.size() ; i++){
			if(points <= resultList.get(i).getPointsMax() && points >= resultList.get(i).getPointsMin()){
				result = resultList.get(i);
			}
		}
		return result;
	}

	public String getSponsoredText() {
		return sponsoredText;
	}

	public void setSponsoredText(String sponsoredText) {
		this.sponsoredText = sponsoredText;
	}

    public Boolean getIsWissenstest() {
        return isWissenstest;
    }

    public void setIsWissenstest(Boolean isWissenstest) {
        this.isWissenstest = isWissenstest;
    }
}
