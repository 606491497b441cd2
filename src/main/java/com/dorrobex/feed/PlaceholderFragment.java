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
    PlaceholderFragment fragment = new PlaceholderFragment();

    return fragment;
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
    View view = inflater.inflate(R.layout.fragment_placeholder, null);
    return view;
  }
}
