package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.sellemex.netcheck.databinding.FragmentPrivacyPolicyBinding

/**
 * The drawer's privacy policy page; its back button returns to the menu.
 */
class PrivacyPolicyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        binding.ivBackButton.setOnClickListener { findNavController().popBackStack() }
        return binding.root
    }
}
