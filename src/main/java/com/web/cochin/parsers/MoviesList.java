/*
 * Holds film rows as parallel string lists, one per field, plus one count string. Setters append,
 * so index i of each list is the i-th value given for that field. The lists stay aligned per film
 * only while every film supplies every field. Getters hand back the live lists, not copies.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class MoviesList {

	private ArrayList<String> mMovieName = new ArrayList<String>();
	private ArrayList<String> mMovieLang = new ArrayList<String>();
	private ArrayList<String> mMovieActor = new ArrayList<String>();
	private ArrayList<String> mMovieDirector = new ArrayList<String>();
	private ArrayList<String> mMovieImg = new ArrayList<String>();
	private ArrayList<String> mMovieId = new ArrayList<String>();
	private ArrayList<String> mMovieLangId = new ArrayList<String>();
	/**
	 * A single value that a later setmCount call replaces; it is the empty string until set.
	 */
	private String mCount = "";

	public MoviesList() {

	}

	/**
	 * Appends, so repeated names are kept as separate entries.
	 */
	public void setmMovieName(String pName) {
		this.mMovieName.add(pName);
	}

	public ArrayList<String> getmMovieName() {
		return mMovieName;
	}

	public void setmMovieLang(String mMovieLang) {
		this.mMovieLang.add(mMovieLang);
	}

	public ArrayList<String> getmMovieLang() {
		return mMovieLang;
	}

	public void setmMovieActor(String mMovieActor) {
		this.mMovieActor.add(mMovieActor);
	}

	public ArrayList<String> getmMovieActor() {
		return mMovieActor;
	}

	public void setmMovieDirector(String mMovieDirector) {
		this.mMovieDirector.add(mMovieDirector);
	}

	public ArrayList<String> getmMovieDirector() {
		return mMovieDirector;
	}

	public void setmMovieImg(String mImg) {
		this.mMovieImg.add(mImg);
	}

	public ArrayList<String> getmMovieImg() {
		return mMovieImg;
	}

	public void setmMovieId(String mMovieId) {
		this.mMovieId.add(mMovieId);
	}

	public ArrayList<String> getmMovieId() {
		return mMovieId;
	}
	
	public void setmMovieLangId(String mMovieLangId) {
		this.mMovieLangId.add(mMovieLangId);
	}

	/**
	 * Returns the same list object on every call, so it reflects later appends.
	 */
	public ArrayList<String> getmMovieLangId() {
		return mMovieLangId;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public String getmCount() {
		return mCount;
	}

}
