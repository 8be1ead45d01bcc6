/*
 * Opens the app's SQLite database file at version 1 and, when it is first created, builds two
 * tables. One stores exam items as line segments with start and target coordinates, the other
 * stores items as single points. Coordinates are stored as text, and readers parse them back into
 * doubles.
 */
package com.Velrenix.Subject3OfDriverExam.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Project_SqlDateHelp extends SQLiteOpenHelper {

		public static final String TABLE_Project = "Table_Project";
		public static final String TABLE_Project_Point = "Table_Project_Point";
		private static final String DATABASE_NAME = "Sub3ofDriverExam_DataBase.db";
		private static final int DATABASE_VERSION = 1;
		public Project_SqlDateHelp(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}
		/**
		 * Column order matters, because MainService reads these rows by column index rather than
		 * by name.
		 */
		public void onCreate(SQLiteDatabase db) {
			/**  
			 * 创建存放项目中的线段数据表:  
			 */
			db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_Project + "] ("  
				      + "[ID] INTEGER NOT NULL PRIMARY KEY, "  
				      + "[ProjectName] TEXT , "  
				      + "[ProjectClass] INTEGER NOT NULL, "  
				      + "[start_lat] TEXT NOT NULL,  "  
				      + "[start_lon] TEXT NOT NULL, "
				      + "[Target_lat] TEXT NOT NULL, "
				      + "[Target_lon] TEXT NOT NULL);"  
				    );  
			/**  
			 * 创建存放项目中的点数据表:  
			 */
			db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_Project_Point + "] ("  
				      + "[ID] INTEGER NOT NULL PRIMARY KEY, "  
				      + "[ProjectName] TEXT , "  
				      + "[ProjectClass] TEXT NOT NULL, "  
				      + "[lat] TEXT NOT NULL,  "  
				      + "[lon] TEXT NOT NULL);"  
				    );  
		}
		
		/**
		 * Left empty, so raising DATABASE_VERSION would leave the existing tables and data as they
		 * are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
		
		
    
}
