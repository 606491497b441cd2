/*
 * Fragment that shows only the fragment_placeholder layout and has no state or behaviour of its
 * own.
 */
package com.dorrobex.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.R;

public final class PlaceholderFragment extends BaseFragment
{
  public static PlaceholderFragment newInstance()
  {
    return new PlaceholderFragment();
  }

  public PlaceholderFragment()
  {
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflating with a null root drops the layout_* attributes of the layout's top view.
    return inflater.inflate(R.layout.fragment_placeholder, null);
  }
}
