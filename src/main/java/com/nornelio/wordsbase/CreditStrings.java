/*
 * Holds five named int constants whose values run consecutively from 2131689472 to 2131689476, one
 * per name.
 */
package com.nornelio.wordsbase;

public final class CreditStrings {
  
  public static final int cf_credits_available = 2131689472;
  public static final int shopping_credits_available = 2131689473;
  public static final int shopping_credits_cost = 2131689474;
  public static final int shopping_credits_value = 2131689475;
  public static final int tr_moves_counter = 2131689476;
}
