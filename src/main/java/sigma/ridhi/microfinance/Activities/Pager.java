/*
 * Supplies the installment fragments to a ViewPager by tab position: 0 is all, 1 paid, 2 unpaid,
 * with the page count given by the caller.
 */
package sigma.ridhi.microfinance.Activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sigma.ridhi.microfinance.Fragments.AllInstallments;
import sigma.ridhi.microfinance.Fragments.PaidInstallments;
import sigma.ridhi.microfinance.Fragments.UnPaidInstallments;

public class Pager extends FragmentStatePagerAdapter {

    int tabCount;

    //Constructor to the class

    public Pager(FragmentManager fm,int tabCount) {

        super(fm);

        //Initializing tab count

        this.tabCount=tabCount;

    }

    //Overriding method getItem

    @Override

    public Fragment getItem(int position) {

        //Returning the current tabs

        switch (position) {

            case 0:

                return new AllInstallments();

            case 1:

                return new PaidInstallments();

            case 2:

                return new UnPaidInstallments();



            default:

                // Positions above 2 return null, so tabCount must be at most 3.
                return null;

        }

    }

    //Overriden method getCount to get the number of tabs

    @Override

    public int getCount()
    {
        return tabCount;

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so the fragments
        // are recreated from the current data.
        return POSITION_NONE;

    }
}
