package ch.prinovik.android.fragment.createOrder;

import android.widget.TextView;

import butterknife.BindView;

import ch.prinovik.android.R;
import ch.prinovik.android.fragment.BaseFragment;

/**
 * Base of the create-order steps. Every step layout carries the two navigation texts bound here;
 * each step handles their clicks in its own onClick.
 */
public class CreateOrderBaseFragment extends BaseFragment {

    @BindView(R.id.nextTextView)
    TextView nextTextView;
    @BindView(R.id.previousTextView)
    TextView previousTextView;
}
