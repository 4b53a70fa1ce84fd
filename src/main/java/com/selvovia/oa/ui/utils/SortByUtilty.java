/*
 * Comparators for sorting teams: one orders them alphabetically by name, ignoring case, and the
 * other orders them by the natural ordering of their rank values.
 */
package com.selvovia.oa.ui.utils;

import com.selvovia.oa.model.Team;

import java.util.Comparator;

public class SortByUtilty
{
  public static class AtoZComprator
    implements Comparator<Team>
  {
    public int compare(Team lhs, Team rhs)
    {
      return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
  }

  public static class RankComprator
    implements Comparator<Team>
  {
    public int compare(Team lhs, Team rhs)
    {
      return lhs.getRank().compareTo(rhs.getRank());
    }
  }
}
