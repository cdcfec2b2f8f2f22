/*
 * Binds the subscription screen layout, rooted at a CoordinatorLayout, to twenty-two child views:
 * one Button, three CheckBoxes, four LinearLayouts, thirteen TextViews and a banner container held
 * as a plain View. bind looks up each id in a fixed order and stops at the first one missing,
 * throwing a NullPointerException that names it. The root is cast and the binding built only when
 * every lookup succeeds. The inflate overloads feed a freshly inflated root into bind, so callers
 * get either a binding with every field non-null or an exception.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.priratia.music.R;

public final class SubscriptionStormBinding {
   /**
    * Typed as a plain View, so bind accepts any view class under this id; callers that need a
    * specific type must cast.
    */
   public final View bannerContainer;
   public final Button btnProceed;
   public final CheckBox checkExtreme;
   public final CheckBox checkPlus;
   public final CheckBox checkPro;
   public final LinearLayout epSection;
   public final TextView eproPricing;
   public final TextView pPricing;
   public final LinearLayout plusSection;
   public final TextView proPricing;
   public final LinearLayout proSection;
   public final TextView purchaseTerms;
   public final LinearLayout radioGroup;
   public final TextView restorePurchase;
   /**
    * Private; getRoot exposes it, and it is the same object that bind received.
    */
   private final CoordinatorLayout rootView;
   public final TextView tvExtremeDesc;
   public final TextView tvExtremeTitle;
   public final TextView tvPlusDesc;
   public final TextView tvPlusTitle;
   public final TextView tvPremiumDesc;
   public final TextView tvPremiumTitle;
   public final TextView tvProDesc;
   public final TextView tvProTitle;

   /**
    * bind must pass its arguments in exactly this order. Many parameters share the TextView type,
    * so a swap would still compile but would put the wrong view in a field.
    */
   private SubscriptionStormBinding(CoordinatorLayout rootView, View bannerContainer, Button btnProceed, CheckBox checkExtreme, CheckBox checkPlus, CheckBox checkPro, LinearLayout epSection, TextView eproPricing, TextView pPricing, LinearLayout plusSection, TextView proPricing, LinearLayout proSection, TextView purchaseTerms, LinearLayout radioGroup, TextView restorePurchase, TextView tvExtremeDesc, TextView tvExtremeTitle, TextView tvPlusDesc, TextView tvPlusTitle, TextView tvPremiumDesc, TextView tvPremiumTitle, TextView tvProDesc, TextView tvProTitle) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.btnProceed = btnProceed;
      this.checkExtreme = checkExtreme;
      this.checkPlus = checkPlus;
      this.checkPro = checkPro;
      this.epSection = epSection;
      this.eproPricing = eproPricing;
      this.pPricing = pPricing;
      this.plusSection = plusSection;
      this.proPricing = proPricing;
      this.proSection = proSection;
      this.purchaseTerms = purchaseTerms;
      this.radioGroup = radioGroup;
      this.restorePurchase = restorePurchase;
      this.tvExtremeDesc = tvExtremeDesc;
      this.tvExtremeTitle = tvExtremeTitle;
      this.tvPlusDesc = tvPlusDesc;
      this.tvPlusTitle = tvPlusTitle;
      this.tvPremiumDesc = tvPremiumDesc;
      this.tvPremiumTitle = tvPremiumTitle;
      this.tvProDesc = tvProDesc;
      this.tvProTitle = tvProTitle;
   }

   /**
    * Each step sets missingId before its lookup, so when a lookup returns null, control falls out
    * of every enclosing if to the throw with that id. For example, if bannerContainer through
    * checkPlus are found but checkPro is not, the message names R.id.checkPro. If both checkPlus
    * and tvProTitle are absent, only checkPlus is reported, because the walk stops there.
    */
   public static SubscriptionStormBinding bind(View root) {
      int missingId = R.id.bannerContainer;
      // The lookup returns null rather than throwing, which is what lets each if decide whether to
      // continue.
      View bannerContainer = ViewBindings.findChildViewById(root, R.id.bannerContainer);
      if(bannerContainer != null) {
         missingId = R.id.btnProceed;
         Button btnProceed = ViewBindings.findChildViewById(root, R.id.btnProceed);
         if(btnProceed != null) {
            missingId = R.id.checkExtreme;
            // The three CheckBoxes are looked up in the order Extreme, Plus, Pro, so with all
            // three absent the message names checkExtreme.
            CheckBox checkExtreme = ViewBindings.findChildViewById(root, R.id.checkExtreme);
            if(checkExtreme != null) {
               missingId = R.id.checkPlus;
               CheckBox checkPlus = ViewBindings.findChildViewById(root, R.id.checkPlus);
               if(checkPlus != null) {
                  missingId = R.id.checkPro;
                  CheckBox checkPro = ViewBindings.findChildViewById(root, R.id.checkPro);
                  if(checkPro != null) {
                     missingId = R.id.epSection;
                     LinearLayout epSection = ViewBindings.findChildViewById(root, R.id.epSection);
                     if(epSection != null) {
                        // Ids written with underscores (epro_pricing, p_pricing, pro_pricing,
                        // purchase_terms) feed camel-case fields. Renaming such an id means
                        // changing both the lookup and the missingId line before it, or the
                        // message names the wrong resource.
                        missingId = R.id.epro_pricing;
                        TextView eproPricing = ViewBindings.findChildViewById(root, R.id.epro_pricing);
                        if(eproPricing != null) {
                           missingId = R.id.p_pricing;
                           TextView pPricing = ViewBindings.findChildViewById(root, R.id.p_pricing);
                           if(pPricing != null) {
                              missingId = R.id.plusSection;
                              LinearLayout plusSection = ViewBindings.findChildViewById(root, R.id.plusSection);
                              if(plusSection != null) {
                                 missingId = R.id.pro_pricing;
                                 TextView proPricing = ViewBindings.findChildViewById(root, R.id.pro_pricing);
                                 if(proPricing != null) {
                                    missingId = R.id.proSection;
                                    LinearLayout proSection = ViewBindings.findChildViewById(root, R.id.proSection);
                                    if(proSection != null) {
                                       missingId = R.id.purchase_terms;
                                       TextView purchaseTerms = ViewBindings.findChildViewById(root, R.id.purchase_terms);
                                       if(purchaseTerms != null) {
                                          missingId = R.id.radioGroup;
                                          // The found view is cast to the declared LinearLayout
                                          // type, so a different view class under this id throws
                                          // ClassCastException instead of the missing-view
                                          // exception.
                                          LinearLayout radioGroup = ViewBindings.findChildViewById(root, R.id.radioGroup);
                                          if(radioGroup != null) {
                                             missingId = R.id.restorePurchase;
                                             TextView restorePurchase = ViewBindings.findChildViewById(root, R.id.restorePurchase);
                                             if(restorePurchase != null) {
                                                // The eight title and description TextViews come
                                                // last, in the order Extreme, Plus, Premium, Pro,
                                                // with the description before the title within each.
                                                missingId = R.id.tvExtremeDesc;
                                                TextView tvExtremeDesc = ViewBindings.findChildViewById(root, R.id.tvExtremeDesc);
                                                if(tvExtremeDesc != null) {
                                                   missingId = R.id.tvExtremeTitle;
                                                   TextView tvExtremeTitle = ViewBindings.findChildViewById(root, R.id.tvExtremeTitle);
                                                   if(tvExtremeTitle != null) {
                                                      missingId = R.id.tvPlusDesc;
                                                      TextView tvPlusDesc = ViewBindings.findChildViewById(root, R.id.tvPlusDesc);
                                                      if(tvPlusDesc != null) {
                                                         missingId = R.id.tvPlusTitle;
                                                         TextView tvPlusTitle = ViewBindings.findChildViewById(root, R.id.tvPlusTitle);
                                                         if(tvPlusTitle != null) {
                                                            missingId = R.id.tvPremiumDesc;
                                                            TextView tvPremiumDesc = ViewBindings.findChildViewById(root, R.id.tvPremiumDesc);
                                                            if(tvPremiumDesc != null) {
                                                               missingId = R.id.tvPremiumTitle;
                                                               TextView tvPremiumTitle = ViewBindings.findChildViewById(root, R.id.tvPremiumTitle);
                                                               if(tvPremiumTitle != null) {
                                                                  missingId = R.id.tvProDesc;
                                                                  TextView tvProDesc = ViewBindings.findChildViewById(root, R.id.tvProDesc);
                                                                  if(tvProDesc != null) {
                                                                     missingId = R.id.tvProTitle;
                                                                     TextView tvProTitle = ViewBindings.findChildViewById(root, R.id.tvProTitle);
                                                                     if(tvProTitle != null) {
                                                                        // The root cast happens only here, so a layout whose
                                                                        // root is not a CoordinatorLayout but which also
                                                                        // lacks a child reports the missing child rather
                                                                        // than a ClassCastException.
                                                                        return new SubscriptionStormBinding((CoordinatorLayout)root, bannerContainer, btnProceed, checkExtreme, checkPlus, checkPro, epSection, eproPricing, pPricing, plusSection, proPricing, proSection, purchaseTerms, radioGroup, restorePurchase, tvExtremeDesc, tvExtremeTitle, tvPlusDesc, tvPlusTitle, tvPremiumDesc, tvPremiumTitle, tvProDesc, tvProTitle);
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName yields the full package:type/name form for the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static SubscriptionStormBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates with attachToRoot false and then adds the root itself, so the parent still supplies
    * layout params; attachToParent true with a null parent throws NullPointerException.
    */
   public static SubscriptionStormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.subscription_storm, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Returns the CoordinatorLayout that bind received.
    */
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
