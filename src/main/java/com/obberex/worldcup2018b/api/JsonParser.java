/*
 * Turns JSON responses from a server into the app's model objects and simple values. Nearly every
 * method first checks that the top-level "status" equals "SUCCESS", then reads "data" either as an
 * array, mapping each entry to one object, or as a single object. Errors from org.json are caught
 * and printed rather than thrown. Callers therefore get whatever was built before the failure: a
 * partly filled list, a half-set Match, an empty array, a default time, null or false. The methods
 * are static and share no state, and the several Match parsers differ mainly in which entries they
 * keep, by "status" or by date.
 */
package com.obberex.worldcup2018b.api;

import android.content.Context;

import com.obberex.worldcup2018b.config.TournamentTiming;
import com.obberex.worldcup2018b.object.Article;
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.object.Fixture;
import com.obberex.worldcup2018b.object.Highlight;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.object.PlayerInfo;
import com.obberex.worldcup2018b.object.Team;
import com.obberex.worldcup2018b.object.TeamDetails;
import com.obberex.worldcup2018b.util.DateUtils2;
import com.obberex.worldcup2018b.util.PreferencesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Reads "rss" from the first "data" entry only, and later entries are ignored. A null input, a
	 * status other than "SUCCESS", an empty array or any missing key all end in null.
	 */
	public static String getRss(JSONObject json) {
		try {
			if(json != null) {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						JSONObject jsonObject = data.getJSONObject(0);
						return jsonObject.getString("rss"); 
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes any object whose toString is JSON text, so a String and a JSONObject both work. Only
	 * entries whose "groupId" equals groupId exactly become TeamDetails, kept in array order. A
	 * null groupId matches nothing, so the list stays empty.
	 */
	public static ArrayList<TeamDetails> parseStandings(Object jsonObject, String groupId) {
		ArrayList<TeamDetails> listTemp = new ArrayList<TeamDetails>();
		try {
			if(jsonObject != null) {
				// Re-parsing here is what makes malformed text throw, and that failure lands in
				// the outer catch. A missing field inside an entry is caught by the inner catch.
				// In both cases the method returns the list built so far.
				JSONObject json = new JSONObject(jsonObject.toString());
				try {
					if(json.getString("status").equals("SUCCESS")) {
						JSONArray data = json.getJSONArray("data");
						if(data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject jo = data.getJSONObject(i);
								if(jo.getString("groupId").equals(groupId)) {
									TeamDetails teamDetails = new TeamDetails();
									teamDetails.setImage(jo.getString("image"));
									teamDetails.setName(jo.getString("name"));
									teamDetails.setPlayed(jo.getString("played"));
									teamDetails.setDraw(jo.getString("draw"));
									teamDetails.setWin(jo.getString("win"));
									teamDetails.setLose(jo.getString("lose"));
									teamDetails.setGoalDiff(jo.getString("gDiff"));
									teamDetails.setPoint(jo.getString("point"));
									teamDetails.setPosition(jo.getString("position"));
									teamDetails.setImage(jo.getString("image"));
									listTemp.add(teamDetails);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listTemp;
	}
	
	/**
	 * Keeps only entries whose "status" is "0", in server order. It never reads "minute", so these
	 * Match objects keep whatever minute value Match starts with. If any entry lacks a field, the
	 * loop stops and only the matches added before it are returned. The context parameter is not
	 * read.
	 */
	public static ArrayList<Match> parseFixtureMatches(JSONObject json, Context context) {
		ArrayList<Match> listTemp = new ArrayList<Match>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							// status "0": the match has not started yet
							if(jsonObject.getString("status").equals("0")) {
								Match matches = new Match();
								matches.setId(jsonObject.getString("id"));
								matches.setTime(jsonObject.getString("time"));
								matches.setStatus(jsonObject.getString("status"));
								matches.setStadium(jsonObject.getString("stadium"));
								
								matches.setScore1(jsonObject.getString("homeScore"));
								matches.setScore2(jsonObject.getString("awayScore"));
								matches.setIdTeamA(jsonObject.getString("home"));
								matches.setIdTeamB(jsonObject.getString("away"));
								
								matches.setTeam1(jsonObject.getString("homeName"));
								matches.setTeam2(jsonObject.getString("awayName"));
								
								matches.setLinkFlag1(jsonObject.getString("homeImage"));
								matches.setLinkFlag2(jsonObject.getString("awayImage"));
								
								listTemp.add(matches);
							}
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
		}

	/**
	 * Works like isSuccess but accepts any object and re-parses its toString output. A null input,
	 * text that does not parse or a missing "status" key all give false instead of an exception.
	 */
	public static boolean isSuccessResponse(Object jsonObject) {
		try {
			if(jsonObject != null) {
				JSONObject json = new JSONObject(jsonObject.toString());
				try {
					if(json.getString("status").equals("SUCCESS")) {
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Starts from TournamentTiming.kickoffMillis and replaces it only when the input parses and
	 * holds a readable "opening_ceremony_time". A null input, bad text or a missing field leave
	 * the default in place, so the caller always gets a usable time.
	 */
	public static long parseOpeningTime(Object jsonObject) {
		long openingMillisTemp = TournamentTiming.kickoffMillis;
		try {
			if(jsonObject != null) {
				JSONObject json = new JSONObject(jsonObject.toString());
				openingMillisTemp = json.getLong("opening_ceremony_time");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return openingMillisTemp;
	}

	/**
	 * Maps every "data" entry to a PlayerInfo, with no filter. If one entry lacks any of the five
	 * fields, the loop stops there and every later player is lost.
	 */
	public static ArrayList<PlayerInfo> parseSquad(JSONObject json) {
		ArrayList<PlayerInfo> list = new ArrayList<PlayerInfo>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							
							PlayerInfo goal = new PlayerInfo();	
							goal.setMatchId(jsonObject.getString("matchId"));
							goal.setClubId(jsonObject.getString("clubId"));
							goal.setName(jsonObject.getString("name"));
							goal.setPosition(jsonObject.getString("position"));
							goal.setNumber(jsonObject.getString("number"));	
							list.add(goal);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Uses the same field mapping as parseFixtureMatches, plus "minute". The filter is on date
	 * rather than status, so a match of any status is kept when its time falls on the current day
	 * as DateUtils2.isToday decides.
	 */
	public static ArrayList<Match> parseTodayMatches(JSONObject json, Context context) {
		ArrayList<Match> listTemp = new ArrayList<Match>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							// The length check runs first and && short-circuits, so
							// DateUtils2.isToday is never given an empty time string. Entries with
							// no time are simply dropped.
							if(jsonObject.getString("time").length() > 0 && DateUtils2.isToday(jsonObject.getString("time"))) {
								Match matches = new Match();
								matches.setId(jsonObject.getString("id"));
								matches.setTime(jsonObject.getString("time"));
								matches.setStatus(jsonObject.getString("status"));
								matches.setStadium(jsonObject.getString("stadium"));
								
								matches.setScore1(jsonObject.getString("homeScore"));
								matches.setScore2(jsonObject.getString("awayScore"));
								matches.setIdTeamA(jsonObject.getString("home"));
								matches.setIdTeamB(jsonObject.getString("away"));
								
								matches.setTeam1(jsonObject.getString("homeName"));
								matches.setTeam2(jsonObject.getString("awayName"));
								
								matches.setMinute(jsonObject.getString("minute"));
								
								matches.setLinkFlag1(jsonObject.getString("homeImage"));
								matches.setLinkFlag2(jsonObject.getString("awayImage"));
								
								listTemp.add(matches);
							}	
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}

	/**
	 * Each entry becomes one Article holding the club id, the player, the minute and a numeric
	 * type, in array order.
	 */
	public static ArrayList<Article> parseGoalEvents(JSONObject json) {
		ArrayList<Article> listTemp = new ArrayList<Article>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							
							Article article = new Article();	
							
							article.setClubId(jsonObject.getString("clubId"));
							// "type" is read as text and then converted to an int. Android's
							// getString turns a JSON number 1 into "1", so both 1 and "1" in the
							// response give the int 1.
							article.setType(Integer.parseInt(jsonObject.getString("type")));
							article.setPlayer(jsonObject.getString("player"));
							article.setMinute(jsonObject.getString("minute"));
						
							listTemp.add(article);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}

	/**
	 * Uses the same field mapping as parseTodayMatches. The filter here is on "status" equal to
	 * "2" rather than on the date.
	 */
	public static ArrayList<Match> parseHistoryMatches(JSONObject json, Context context) {
		ArrayList<Match> listTemp = new ArrayList<Match>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							// status "2": the match is over
							if(jsonObject.getString("status").equals("2")) {
								Match match = new Match();
								match.setId(jsonObject.getString("id"));
								match.setTime(jsonObject.getString("time"));
								match.setStatus(jsonObject.getString("status"));
								match.setStadium(jsonObject.getString("stadium"));
								
								match.setScore1(jsonObject.getString("homeScore"));
								match.setScore2(jsonObject.getString("awayScore"));
								match.setIdTeamA(jsonObject.getString("home"));
								match.setIdTeamB(jsonObject.getString("away"));
								
								match.setTeam1(jsonObject.getString("homeName"));
								match.setTeam2(jsonObject.getString("awayName"));
								
								match.setMinute(jsonObject.getString("minute"));
								
								match.setLinkFlag1(jsonObject.getString("homeImage"));
								match.setLinkFlag2(jsonObject.getString("awayImage"));
								
								listTemp.add(match);
							}
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}


	/**
	 * Makes one Team per entry with id, image, FIFA code and name, in array order. Teams built by
	 * parseGroups and parseTopScorers get no id, but these do.
	 */
	public static ArrayList<Team> parseTeams(JSONObject json) {
		ArrayList<Team> teams = new ArrayList<Team>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);	
							Team team = new Team();
							team.setId(jsonObject.getString("id"));	
							team.setImage(jsonObject.getString("image"));
							team.setFifaCode(jsonObject.getString("fifaCode"));
							team.setName(jsonObject.getString("name"));
							teams.add(team);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return teams;
	}
	

	/**
	 * Unlike parseFixtureMatches and parseHistoryMatches, this keeps every entry whatever its
	 * status.
	 */
	public static ArrayList<Match> parseAllMatches(JSONObject json, Context context) {
		// Builds exactly the fields that parseMatches builds, so the two return equal lists for
		// the same input. A missing field in any entry still cuts the list short at that entry.
		ArrayList<Match> listTemp = new ArrayList<Match>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							Match match = new Match();
							match.setId(jsonObject.getString("id"));
							match.setTime(jsonObject.getString("time"));
							match.setStatus(jsonObject.getString("status"));
							match.setStadium(jsonObject.getString("stadium"));
							
							match.setScore1(jsonObject.getString("homeScore"));
							match.setScore2(jsonObject.getString("awayScore"));
							match.setIdTeamA(jsonObject.getString("home"));
							match.setIdTeamB(jsonObject.getString("away"));
							
							match.setTeam1(jsonObject.getString("homeName"));
							match.setTeam2(jsonObject.getString("awayName"));
							
							match.setMinute(jsonObject.getString("minute"));
							
							match.setLinkFlag1(jsonObject.getString("homeImage"));
							match.setLinkFlag2(jsonObject.getString("awayImage"));
							listTemp.add(match);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}

	/**
	 * Expects "data" to be one object, not an array. Any status other than "0" means push is on.
	 * Any exception, including a missing field, gives false.
	 */
	public static boolean isAllPush(JSONObject json) {
		try {
			if(json != null) {
				if(json.getString("status").equals("SUCCESS")) {
					// If "data" is an array instead of an object, getJSONObject throws here. The
					// broad catch below then turns that into false.
					JSONObject data = json.getJSONObject("data");
					if(data != null) {
						if(!data.getString("status").equals("0")) {
							return true;
						}
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Applies no filter on status or date: every entry in "data" becomes a Match, up to the first
	 * entry that lacks one of the fields.
	 */
	public static ArrayList<Match> parseMatches(JSONObject json, Context context) {
		ArrayList<Match> listTemp = new ArrayList<Match>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							Match match = new Match();
							match.setId(jsonObject.getString("id"));
							match.setTime(jsonObject.getString("time"));
							match.setStatus(jsonObject.getString("status"));
							match.setStadium(jsonObject.getString("stadium"));
							
							match.setScore1(jsonObject.getString("homeScore"));
							match.setScore2(jsonObject.getString("awayScore"));
							match.setIdTeamA(jsonObject.getString("home"));
							match.setIdTeamB(jsonObject.getString("away"));
							
							match.setTeam1(jsonObject.getString("homeName"));
							match.setTeam2(jsonObject.getString("awayName"));
							
							match.setMinute(jsonObject.getString("minute"));
							
							match.setLinkFlag1(jsonObject.getString("homeImage"));
							match.setLinkFlag2(jsonObject.getString("awayImage"));
							
							listTemp.add(match);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}
	
	/**
	 * There is no null check. A null json throws NullPointerException inside the try, and the
	 * catch of Exception turns it into false.
	 */
	public static boolean isSuccess(JSONObject json) {
		try {
			if(json.getString("status").equals("SUCCESS")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Always returns a Match, never null, so failure cannot be told from success by the return
	 * value. For example, if "stadium" is missing, the team ids, id, time, minute and status are
	 * already set, while names, scores and flags stay unset.
	 */
	public static Match parseMatchDetail(JSONObject json, Context context) {
		Match match = new Match();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONObject jsonObject = json.getJSONObject("data");
					
					match.setIdTeamA(jsonObject.getString("home"));
					match.setIdTeamB(jsonObject.getString("away"));
					
					match.setId(jsonObject.getString("id"));
					match.setTime(jsonObject.getString("time"));
					match.setMinute(jsonObject.getString("minute"));
					match.setStatus(jsonObject.getString("status"));
					match.setStadium(jsonObject.getString("stadium"));
					
					match.setTeam1(jsonObject.getString("homeName"));
					match.setTeam2(jsonObject.getString("awayName"));
					
					match.setScore1(jsonObject.getString("homeScore"));
					match.setScore2(jsonObject.getString("awayScore"));
					
					match.setLinkFlag1(jsonObject.getString("homeImage"));
					match.setLinkFlag2(jsonObject.getString("awayImage"));
					return match;
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return match;
	}

	/**
	 * Each "data" entry becomes one Bracket with its id, its name and up to four Teams from its
	 * "team" array. A group whose array is empty is still added with no teams. A group with no
	 * "team" key throws, which ends the whole parse and keeps only the earlier groups.
	 */
	public static ArrayList<Bracket> parseGroups(JSONObject json,
			Context context) {

		ArrayList<Bracket> listTemp = new ArrayList<Bracket>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							
							Bracket bracket = new Bracket();
							bracket.setId(jsonObject.getString("id"));
							bracket.setName(jsonObject.getString("name"));
							
							JSONArray teams = jsonObject.getJSONArray("team");
							if(teams != null && teams.length() > 0) {
								for(int t = 0; t < teams.length(); t++) {
									
									JSONObject json_team = teams.getJSONObject(t);	
									Team team = new Team();
									// These Teams get a FIFA code, an image and a name but no id.
									// The club fields here are named "clubName" and "clubImage",
									// not "name" and "image".
									String name = json_team.getString("clubName");
									team.setFifaCode(json_team.getString("fifaCode"));
									team.setImage(json_team.getString("clubImage"));
									team.setName(name);
									
									// only the first four teams of a group are kept
									switch (t) {
									// For a group of five teams, indexes 0 to 3 fill team1 to
									// team4. Index 4 falls to default, so the fifth Team is built
									// and then dropped.
									case 0:
										bracket.setTeam1(team);
										break;
									case 1:
										bracket.setTeam2(team);
										break;
									case 2:
										bracket.setTeam3(team);
										break;
									case 3:
										bracket.setTeam4(team);
										break;
									default:
										break;
									}
									
								}
							}
							
							listTemp.add(bracket);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}


	/**
	 * Returns the ids in "data.clubId" as a String array. The result is the empty array literal
	 * whenever json is null, the status differs or anything fails.
	 */
	public static String[] getTeamNames(JSONObject json) {
		String[] clubIds = {};
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONObject jsonObject = json.getJSONObject("data");
					if(jsonObject != null) {
						// the first character is skipped before splitting
						String clubId = jsonObject.getString("clubId").substring(1);
						// For example, ",12,34" becomes "12,34" and then {"12","34"}. An empty
						// clubId makes substring(1) throw, and the catch returns the empty array.
						// A single character leaves "", so the split is skipped.
						if(clubId.length() > 0) {
							// split drops trailing empty strings, so "12,34," still gives two ids.
							// An empty middle item, as in "12,,34", keeps an empty id between
							// them.
							clubIds = clubId.split(",");
						}
					} 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clubIds;
	}

	
	/**
	 * Each entry becomes a Highlight whose "id" must read as an int through getInt. The goal count
	 * stays text, and the flat club fields are wrapped in a new Team without an id.
	 */
	public static ArrayList<Highlight> parseTopScorers(JSONObject json, Context context) {
		ArrayList<Highlight> listTemp = new ArrayList<Highlight>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							
							Highlight highlight = new Highlight();
							highlight.setId(jsonObject.getInt("id"));
							highlight.setPlayer(jsonObject.getString("player"));
							highlight.setGoal(jsonObject.getString("goal"));
							
							String name = jsonObject.getString("clubName");
							Team team = new Team();
							team.setImage(jsonObject.getString("clubImage"));
							team.setFifaCode(jsonObject.getString("fifaCode"));
							team.setName(name);
							highlight.setTeam(team);
							
							listTemp.add(highlight);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}
	
	/**
	 * Each entry becomes a Fixture holding the status, the two scores and the two images, in array
	 * order. A missing field in any entry ends the loop and keeps only the fixtures before it.
	 */
	public static ArrayList<Fixture> parseMatchResults(JSONObject json, Context context) {
		PreferencesManager manager = new PreferencesManager(context);
		ArrayList<Fixture> listTemp = new ArrayList<Fixture>();
		if(json != null) {
			try {
				if(json.getString("status").equals("SUCCESS")) {
					JSONArray data = json.getJSONArray("data");
					if(data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							
							Fixture fixture = new Fixture();
							
							String home = jsonObject.getString("home");
							String away = jsonObject.getString("away");
							// On Android, getString returns a JSON null as the text "null", which
							// the checks below map to "?". Because the text is trimmed first, "
							// null " and "   " also become "?", while a real score such as "0" is
							// kept as it is.
							String scoreA = jsonObject.getString("homeScore");
							String scoreB = jsonObject.getString("awayScore");
							
							// a missing score is shown as "?"
							if(scoreA.trim().equals("") || scoreA.trim().equals("null"))
								scoreA = "?";
							if(scoreB.trim().equals("") || scoreB.trim().equals("null"))
								scoreB = "?";
							
							fixture.setStatus(jsonObject.getString("status"));
							fixture.setHomeScore(scoreA);
							fixture.setAwayScore(scoreB);
							
							
							// Both flag ids are set to 0 for every fixture, whatever the teams.
							// The pictures for each side come only from the "homeImage" and
							// "awayImage" fields.
							fixture.setHomeFlagId(0);
							fixture.setAwayFlagId(0);
							fixture.setHomeImage(jsonObject.getString("homeImage"));
							fixture.setAwayImage(jsonObject.getString("awayImage"));
							listTemp.add(fixture);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listTemp;
	}
}
